package com.evvidor.hitlive.vo.base;

import com.obnovan.base.paging.vo.ResponseBodyBase;

/**
 * 通用返回体：只有首部的接口直接用它，其余由子类声明 body
 */
public class CommonResultBody extends ResponseBodyBase {

}

/*
 * Declares an empty utility class with no members or behaviour.
 */
package com.obnovan.base.utils;

public class BroadCastUtil {
}

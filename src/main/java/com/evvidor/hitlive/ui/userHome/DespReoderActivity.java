/*
 * Shows a swipe-refreshable list of records held as DepositVo in voList, under a header that shows
 * a cash figure. The request type F00.89 and voList are handed to the list base class through
 * getCustomRequestType and getViewListData, while this class only inflates and binds row and
 * header views. updateHeadData copies the cash string from the response into coast, and
 * notifyLoadListEnd rebuilds the header from it, so the header shows whatever coast held when
 * loading ended. Rows are grouped by year, with a year line on the first row and wherever a row's
 * year differs from the row above.
 */
package com.evvidor.hitlive.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.dialogs.ShareDialog;
import com.evvidor.hitlive.vo.deposit.DepositBody;
import com.evvidor.hitlive.vo.deposit.DepositListVo;
import com.evvidor.hitlive.vo.deposit.DepositVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.ArithUtil;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.StringUtil;
import com.telmeNo.ShareUtilCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DespReoderActivity extends RefreshingListBaseActivity implements
		ShareUtilCallBack {

	private View headView;
	/**
	 * Raw cash string from the latest header response; it stays null until updateHeadData receives
	 * a non-null body, and null, empty or "0" make the header print "0".
	 */
	private String coast;
	private ShareDialog shareDialog;
	private ArrayList<DepositVo> voList = new ArrayList<DepositVo>();

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		setOpenUm(true);
		super.onCreate(savedInstanceState);
		initView();
		loadListData();
	}

	private void initView() {
		containerView = (ViewGroup) findViewById(R.id.container_view);
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return false;
	}

	@Override
	public boolean isShowEmpty() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_desp_recoder_page;
	}

	/**
	 * The header is inflated once and reused, but its amount text is rewritten on every call. It
	 * is attached to the list only when the list exists and no view carrying the header tag is
	 * present yet, so repeated calls do not stack duplicate headers.
	 */
	public void addHeadView() {
		if (headView == null) {
			headView = inflater.inflate(R.layout.item_desp_recoder_head, null);
		}
		TextView desp_num = (TextView) headView.findViewById(R.id.desp_num);
		// The value is passed through ArithUtil.div with 100.0 and scale 2, then DecimalFormat
		// "#.00" forces two decimals, e.g. a result of 123.4 prints as "123.40".
		if (!TextUtils.isEmpty(coast) && !"0".equals(coast)) {
			DecimalFormat df = new DecimalFormat("#.00");
			double final_money = ArithUtil.div(
					StringUtil.string2Double(coast), 100.0, 2);
			desp_num.setText(df.format(final_money));
		} else {
			desp_num.setText("0");
		}
		if (getListView() != null && getListHeaderView() == null) {
			// The tag is set before attaching so that getListHeaderView finds this view on later
			// calls and the block is skipped.
			headView.setTag(getListHeaderViewTag());
			getListView().removeHeaderView(headView);
			// Passing false as isSelectable keeps the header out of item selection and clicks.
			getListView().addHeaderView(headView, null, false);
		}
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so binding starts
		// from the layout's default state each time.
		View itemView = inflater.inflate(R.layout.item_desp_recoder, null);
		return itemView;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		final DepositVo vo = voList.get(position);
		TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		TextView tv_time_line = (TextView) convertView
				.findViewById(R.id.tv_time_line);
		tv_time_line.setVisibility(View.GONE);
		// Example: if rows 0 and 1 share a year and row 2 has a later one, rows 0 and 2 show the
		// year line and row 1 hides it. The comparison uses the year strings returned by
		// DateUtil.fromaterOutStringY for this row and the previous one.
		if (position == 0) {
			tv_time_line.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(vo.getCreatetime())) {
				tv_time_line.setText(DateUtil.fromaterOutStringY(vo
						.getCreatetime()) + "年");
			} else {
				tv_time_line.setText("");
			}
		} else if (position > 0
				&& !DateUtil.fromaterOutStringY(voList.get(position).getCreatetime())
						.equals(DateUtil.fromaterOutStringY(voList.get(position - 1).getCreatetime()))) {
			tv_time_line.setVisibility(View.VISIBLE);
			if(voList.get(position).getCreatetime() != null){
				tv_time_line.setText(DateUtil.fromaterOutStringY(voList.get(position).getCreatetime())+ "年");
			}else{
				tv_time_line.setText("");
			}
		} else{
			tv_time_line.setVisibility(View.GONE);
		}
		// Both month-day and hour-minute come from the same createtime string; an empty value
		// blanks both fields.
		if (!TextUtils.isEmpty(vo.getCreatetime())) {
			tv_month.setText(DateUtil.fromaterOutStringMD(vo.getCreatetime()));
			tv_day.setText(DateUtil.fromaterOutStringHM(vo.getCreatetime()));
		} else {
			tv_month.setText("");
			tv_day.setText("");
		}
		TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
		// An empty money string is shown as "¥0" rather than a bare symbol.
		if (!TextUtils.isEmpty(vo.getMoney())) {
			tv_money.setText("¥" + vo.getMoney());
		} else {
			tv_money.setText("¥0");
		}
		TextView tv_desp_result = (TextView) convertView
				.findViewById(R.id.tv_desp_result);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);

		// States "0" and "-1" share one rendering, and "2" and "3" share another with a grey
		// colour. A non-empty state outside these five leaves both texts as inflated.
		if (!TextUtils.isEmpty(vo.getState())) {
			if (vo.getState().equals("0")) {
				tv_desp_result.setText(getResources().getString(
						R.string.desp_unsuccess));
				tv_desp_result.setTextColor(getResources().getColor(
						R.color.color_ff8b04));
				tv_desc.setText(getResources().getString(
						R.string.desp_unsuccess_desc1)
						+ vo.getMoney()
						+ getResources()
								.getString(R.string.desp_unsuccess_desc2));
			} else if ("-1".equals(vo.getState())) {
				tv_desp_result.setText(getResources().getString(
						R.string.desp_unsuccess));
				tv_desp_result.setTextColor(getResources().getColor(
						R.color.color_ff8b04));
				tv_desc.setText(getResources().getString(
						R.string.desp_unsuccess_desc1)
						+ vo.getMoney()
						+ getResources()
								.getString(R.string.desp_unsuccess_desc2));
			}else if ("1".equals(vo.getState())) {
				tv_desp_result.setText(getResources().getString(
						R.string.desp_indedication));
				tv_desp_result.setTextColor(getResources().getColor(
						R.color.color_ff8b04));
				tv_desc.setText(getResources().getString(
						R.string.desp_indedication_desc1)
						+ vo.getMoney());
			} else if ("2".equals(vo.getState())) {
				tv_desp_result.setText(getResources().getString(
						R.string.desp_success));
				tv_desp_result.setTextColor(getResources().getColor(
						R.color.color_838383));
				tv_desc.setText(getResources().getString(
						R.string.desp_sucess_desc1)
						+ vo.getMoney());
			} else if ("3".equals(vo.getState())) {
				tv_desp_result.setText(getResources().getString(
						R.string.desp_success));
				tv_desp_result.setTextColor(getResources().getColor(
						R.color.color_838383));
				tv_desc.setText(getResources().getString(
						R.string.desp_sucess_desc1)
						+ vo.getMoney());
			}
		} else {
			// INVISIBLE rather than GONE keeps the row's layout space when the state is empty.
			tv_desp_result.setVisibility(View.INVISIBLE);
			tv_desc.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public String getCustomRequestType() {
		return "F00.89";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public void notifyLoadListEnd() {
		// Runs the header refresh at the end of each list load, which is what pushes the latest
		// coast into the header.
		addHeadView();
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBody) {
		super.updateHeadData(resultBody);
		// The response must be a DepositBody or this cast throws; a null body leaves coast at its
		// previous value.
		DepositListVo vo = (DepositListVo) ((DepositBody) resultBody).getBody();
		if (vo != null) {
			coast = vo.getCash();
		}
	}

	// 标题
	@Override
	protected String getViewTitle() {
		return "提现记录";
	}

	@Override
	public void shareSuccess() {

	}

	@Override
	public void shareFailed() {
	}

	@Override
	public void shareCancel() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result only when a share dialog exists, after the base class has handled
		// it.
		if (shareDialog != null) {
			shareDialog.initActivityResultSsoHandler(requestCode, resultCode,
					data);
		}
	}

}

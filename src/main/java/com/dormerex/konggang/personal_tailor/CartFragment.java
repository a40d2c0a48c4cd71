/*
 * Shows the user's shopping cart in a list: the cart is fetched by uid, parsed with Gson into
 * CartModel rows, and drawn by CartAdapter. Two modes share the list. Normal mode tracks the rows
 * picked for checkout in checkedMap, and edit mode tracks the rows picked for deletion in
 * deleteMap; both maps are keyed by list position. Row clicks and the select-all boxes update a
 * map and then send a broadcast. The receiver registered in onResume rebuilds the comma-joined
 * cart_id string from that map, and in normal mode it also rebuilds the discounted total and the
 * count. Checkout and delete read whatever string the receiver last stored, while quantity changes
 * arrive as UPDATE_NUM broadcasts that carry their own ids.
 */
package com.dormerex.konggang.personal_tailor;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.utils.UtilToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class CartFragment extends KJFragment implements AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	@BindView(id = R.id.aimlv_cart)
	private ListView cartList;
	@BindView(id = R.id.tv_hint)
	private TextView hintTv;
	@BindView(id = R.id.tv_total)
	private TextView totalTv;
	@BindView(id = R.id.tv_checkout, click = true)
	private TextView checkoutTv;

	@BindView(id = R.id.tv_title_top)
	private TextView tv_title;
	@BindView(id = R.id.iv_back)
	private ImageView iv_back;

	@BindView(id = R.id.ll_checkout)
	private LinearLayout checkoutLl;

	@BindView(id = R.id.btn_delete, click = true)
	private Button deleteBtn;
	@BindView(id = R.id.rl_edit)
	private RelativeLayout editRl;
	@BindView(id = R.id.cb_select_all_delete)
	private CheckBox deleteCb;

	@BindView(id = R.id.cb_selectall)
	private CheckBox selectAllCb;

	@BindView(id = R.id.tv_right, click = true)
	private TextView editTv;

	private CartAdapter adapter;
	/**
	 * Rows shown by the adapter. The same list object is handed to CartAdapter, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	private List<CartModel.GoodsListModel> list = new ArrayList<CartModel.GoodsListModel>();
	private List<CartModel.GoodsListModel> updateList = new ArrayList<CartModel.GoodsListModel>();
	//是否处于编辑状态
	private boolean isEditing = false;
	/**
	 * Comma-joined cart ids with a trailing comma, for example ids 5 and 9 give "5,9,". It is
	 * written by setSelectedCartIds and read for checkout and delete.
	 */
	private String cart_id;
	/**
	 * Positions selected for checkout. Only the keys matter: every value is true, because
	 * unchecked positions are removed rather than stored as false.
	 */
	private Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	/**
	 * Positions selected for deletion in edit mode, kept the same way as checkedMap.
	 */
	private Map<Integer, Boolean> deleteMap = new HashMap<Integer, Boolean>();

	/**
	 * Discount string taken from the last cart response. When it is null or empty, the receiver
	 * leaves the total text unchanged.
	 */
	public static String discount;
	private KJHttp http;

	private Gson gson;
	private SharedpfTools sharedpfTools;

	private ProgressDialog progressDialog;

	/**
	 * Action names that route events back into this fragment's own receiver. UPDATE_NUM is public,
	 * and its intent carries the cart_id and number int extras that onReceive reads.
	 */
	private static final String UPDATE_TOTAL = "com.dormerex.update_total";
	private static final String DELETE_TOTAL = "com.dormerex.delete_total";
	public static final String UPDATE_NUM = "com.dormerex.update_num";

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cart, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		init();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Runs from initData. It builds the HTTP client, Gson and prefs helper that later callbacks
	 * use, and binds the adapter to the shared list before any data arrives.
	 */
	private void init() {
		iv_back.setVisibility(View.GONE);
		tv_title.setText(R.string.tab_3);
		editTv.setText(R.string.edit);

		http = new KJHttp();
		gson = new Gson();
		sharedpfTools = SharedpfTools.getInstance(getActivity());

		checkoutLl.setVisibility(View.VISIBLE);
		cartList.setOnItemClickListener(this);

		adapter = new CartAdapter(getActivity(), list);
		cartList.setAdapter(adapter);
		// The empty view brings its own title bar, since the inflated view fills the list's parent
		// whenever the list has no rows.
		cartList.setEmptyView(setEmptyListView());
		deleteCb.setOnCheckedChangeListener(this);
		selectAllCb.setOnCheckedChangeListener(this);

	}

	//清空数据和选中记录
	private void initDataAndView() {
		// Clearing both maps as well as the rows stops old positions from matching rows loaded
		// later.
		list.clear();
		checkedMap.clear();
		deleteMap.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume returns to normal mode, registers the receiver and reloads the cart.
		isEditing = false;
		selectAllCb.setChecked(false);
		// 更新价格
		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_TOTAL);
		filter.addAction(DELETE_TOTAL);
		filter.addAction(UPDATE_NUM);
		filter.setPriority(1000);
		// The export flag exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts
		// from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter);
		}

		applyData();
	}

	/**
	 * Posts the user id to the cart endpoint, with a progress dialog shown until either callback
	 * fires. If the body parses and has goods_list, it goes to loadData. If it parses without
	 * goods_list, the list is emptied and the server's msg is toasted. If Gson cannot parse it, it
	 * is reparsed as plain JSON only to show msg.
	 */
	public void applyData() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.show();
		KJHttp http = new KJHttp();
		HttpParams hp = new HttpParams();
		hp.put("uid", sharedpfTools.getUserID());
		http.post("http://203.0.113.12:8835/api/cart/mycart", hp, false,
				new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						AbLogUtil.i("cart applyData", t);
						try {
							CartModel model = gson.fromJson(t, CartModel.class);
							if (model.getGoods_list() != null) {
								loadData(model);
							} else {
								list.clear();
								adapter.notifyDataSetChanged();
								AbLogUtil.e("error", t);
								try {
									JSONObject obj = new JSONObject(t);
									AbToastUtil.showToast(
											getActivity(),
											obj.getString("msg"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							AbLogUtil.e("error", t);
							try {
								JSONObject obj = new JSONObject(t);
								UtilToast.makeText(
										getActivity(),
										obj.getString("msg"));
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

					}

				});
	}

	/**
	 * Inflates the empty-cart layout, adds it to the ListView's parent so it fills that parent,
	 * and returns it for setEmptyView. Its back arrow forwards to the activity's back handling.
	 */
	private View setEmptyListView() {
		ViewGroup parentView = (ViewGroup) cartList.getParent();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_list_cart, null);
		TextView emptyTitleTv = (TextView) view.findViewById(R.id.tv_title_top);
		ImageView backIv = (ImageView) view.findViewById(R.id.iv_back);
		emptyTitleTv.setText("购物车");
		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		parentView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * Copies the rows into the shared list and unchecks every position, so that check state from
	 * an earlier load does not carry over to the new rows.
	 */
	protected void loadData(CartModel model) {
		discount = model.getDis_count();
		list.clear();
		list.addAll(model.getGoods_list());
		adapter.setList(list);
		for (int i = 0; i < model.getGoods_list().size(); i++) {
			cartList.setItemChecked(i, false);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_checkout:
			// Checkout needs at least one selected position. The id string loses its trailing
			// comma, so "5,9," becomes "5,9".
			if (checkedMap == null || checkedMap.size() <= 0) {
				AbToastUtil.showToast(getActivity(), "请选择一件宝贝");
			} else {
				Intent intent = new Intent(getActivity(),
						ConfirmOrderActivity.class);
				intent.putExtra("discount", discount);
				intent.putExtra("cart_id", getSelectedCartIds().substring(0,
						getSelectedCartIds().length() - 1));
				startActivityForResult(intent, 1);

				// Selection is cleared as soon as the order screen starts.
				initDataAndView();
			}
			break;
		case R.id.btn_delete:
			deleteItem();
			break;
		case R.id.tv_right:
			// Passing the current mode makes the one button toggle between edit and normal.
			toEdit(isEditing);
			break;
		}
	}

	/** 删除购物车的数据 */
	private void deleteItem() {
		// Sends the ids picked in edit mode, trailing comma included. On status 1 it clears local
		// rows and selections and refetches the cart, so the list matches the server.
		HttpParams hp = new HttpParams();
		hp.put("uid", sharedpfTools.getUserID());
		hp.put("cart_id", getSelectedCartIds());
		http.post("http://203.0.113.12:8835/api/cart/del_cart", hp, false,
				new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						UtilToast.makeText(getActivity(), strMsg);
						AbLogUtil.e("cart deleteItem", strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						AbLogUtil.i("cart deleteItem", t);
						try {
							JSONObject obj = new JSONObject(t);
							AbToastUtil.showToast(getActivity(),
									obj.getString("msg"));
							if (obj.getInt("status") == 1) {
								list.clear();
								deleteMap.clear();
								// Rows move up after a delete, so the positions picked for checkout no longer hold.
								checkedMap.clear();
								adapter.notifyDataSetChanged();
								applyData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The argument is the current mode: true leaves edit mode and false enters it. Both branches
	 * uncheck every row in the ListView before the adapter redraws.
	 */
	private void toEdit(boolean isEditing) {
		if (isEditing) {

			deleteCb.setVisibility(View.GONE);
			selectAllCb.setVisibility(View.VISIBLE);
			editTv.setText(R.string.edit);

			checkoutLl.setVisibility(View.VISIBLE);
			editRl.setVisibility(View.GONE);
			adapter.setEditing(false);
			setAllItemsChecked(false);

			adapter.notifyDataSetChanged();
			this.isEditing = false;
		} else {
			deleteCb.setVisibility(View.VISIBLE);
			selectAllCb.setVisibility(View.GONE);
			editTv.setText(R.string.done);

			checkoutLl.setVisibility(View.GONE);
			editRl.setVisibility(View.VISIBLE);
			setAllItemsChecked(false);
			adapter.setEditing(true);
			adapter.notifyDataSetChanged();
			this.isEditing = true;

			// Blanks the total text; the receiver fills it again on the next UPDATE_TOTAL.
			totalTv.setText("");

		}

	}

	/** 编辑购物车的数据 */
	private void updateCart(int cart_id, int number) {
		HttpParams hp = new HttpParams();
		hp.put("cart_id", cart_id);
		hp.put("number", number);
		http.post("http://203.0.113.12:8835/api/cart/update_cart", hp, false,
				new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						UtilToast.makeText(getActivity(), strMsg);
						AbLogUtil.e("cart updateCart", strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						AbLogUtil.i("cart updateCart", t);
						try {
							JSONObject obj = new JSONObject(t);
							if (obj.getInt("status") == 1) {
								adapter.setList(list);
								adapter.notifyDataSetChanged();
							} else {
								UtilToast.makeText(
										getActivity(),
										obj.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 设置所有条目的选中状态 */
	private void setAllItemsChecked(boolean checked) {
		for (int i = 0; i < list.size(); i++) {
			cartList.setItemChecked(i, checked);
		}
	}

	/**
	 * Reads the ListView's check state for the clicked position and copies it into deleteMap in
	 * edit mode or into checkedMap otherwise. It then broadcasts so the receiver rebuilds the id
	 * string from that map.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isEditing) {
			boolean check = cartList.isItemChecked(position);
			AbLogUtil.i("onItemClick", check + "--position=" + position);
			if (check) {
				deleteMap.put(position, check);
			} else {
				if (deleteMap.containsKey(position)) {
					deleteMap.remove(position);
				}
			}

			Intent it = new Intent(DELETE_TOTAL);
			getActivity().sendBroadcast(it);
			adapter.notifyDataSetChanged();
		} else {
			boolean check = cartList.isItemChecked(position);
			if (check) {
				checkedMap.put(position, check);
			} else {
				if (checkedMap.containsKey(position)) {
					checkedMap.remove(position);
				}
			}
			Intent it = new Intent(UPDATE_TOTAL);
			getActivity().sendBroadcast(it);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AbLogUtil.i("onActivityResult", "onActivityResult");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Both select-all boxes work the same way. Checking one checks every row, fills its map
		// with every position and stores all ids; unchecking clears the map and the ids. The
		// broadcast afterwards makes the receiver recompute from the map, which in normal mode
		// also refreshes the total and count.
		Intent intent = new Intent();
		switch (buttonView.getId()) {
		case R.id.cb_select_all_delete:
			if (isChecked) {
				setAllItemsChecked(true);
				adapter.notifyDataSetChanged();
				String s = "";
				for (int i = 0; i < list.size(); i++) {
					s += list.get(i).getCart_id() + ",";
					deleteMap.put(i, true);
				}
				setSelectedCartIds(s);
			} else {
				deleteMap.clear();
				setAllItemsChecked(false);
				adapter.notifyDataSetChanged();
				setSelectedCartIds("");
			}
			intent.setAction(DELETE_TOTAL);
			getActivity().sendBroadcast(intent);
			break;
		case R.id.cb_selectall:
			if (isChecked) {
				setAllItemsChecked(true);
				adapter.notifyDataSetChanged();
				String s = "";

				for (int i = 0; i < list.size(); i++) {
					s += list.get(i).getCart_id() + ",";
					checkedMap.put(i, true);
				}
				setSelectedCartIds(s);
			} else {
				checkedMap.clear();
				setAllItemsChecked(false);
				adapter.notifyDataSetChanged();
				setSelectedCartIds("");
			}
			intent.setAction(UPDATE_TOTAL);
			getActivity().sendBroadcast(intent);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (UPDATE_TOTAL.equals(intent.getAction())) {
				float total = 0;
				String cart_id = "";
				// Sums final_price over the selected positions and rebuilds the id string from the
				// same keys.
				int keyNum = 0;
				Set<Integer> keys = checkedMap.keySet();
				for (int i : keys) {
					total += list.get(i).getFinal_price();
					AbLogUtil.i("total", total + "");
					cart_id += list.get(i).getCart_id() + ",";
					keyNum++;
				}
				setSelectedCartIds(cart_id);
				if (discount != null && !"".equals(discount)) {
					totalTv.setText("" + Float.parseFloat(discount) * total * 0.1F);
				}
				if (discount != null && !"".equals(discount)) {
					// The total is multiplied through BigDecimal built from decimal strings. For
					// example, a total of 200 with discount "8" gives 200 × 8 × 0.1 = 160, shown
					// as ¥160.0.
					BigDecimal t = new BigDecimal(total + "");
					BigDecimal d = new BigDecimal(discount + "");
					BigDecimal dis = new BigDecimal("0.1");
					totalTv.setText("¥"
							+ t.multiply(d).multiply(dis).floatValue());
				}

				// The checkout label shows the count, so three selected rows give 结算（3）; with none
				// selected it falls back to the plain label.
				if (keyNum > 0) {
					checkoutTv.setText("结算（" + keyNum + "）");
				} else {
					checkoutTv.setText(R.string.check_out);
				}

			} else if (DELETE_TOTAL.equals(intent.getAction())) {
				// In edit mode the receiver only rebuilds the ids from deleteMap; no total is
				// computed.
				Set<Integer> keys = deleteMap.keySet();
				String deleteCartId = "";
				for (int i : keys) {
					deleteCartId += list.get(i).getCart_id() + ",";
				}
				setSelectedCartIds(deleteCartId);
			} else if (UPDATE_NUM.equals(intent.getAction())) {
				// If an extra is missing, both the id and the quantity default to 0.
				updateCart(intent.getIntExtra("cart_id", 0),
						intent.getIntExtra("number", 0));
			}
		}
	};

	private void setSelectedCartIds(String cart_id) {
		this.cart_id = cart_id;
	}

	/**
	 * Logs and returns the id string, which stays null until a broadcast or a select-all box has
	 * stored one.
	 */
	private String getSelectedCartIds() {
		AbLogUtil.i("cart_id", cart_id);
		return this.cart_id;
	}

	@SuppressWarnings("unused")
	private class UpdateCartModel {
		private int cart_id;
		private int number;

		public int getCart_id() {
			return cart_id;
		}

		public void setCart_id(int cart_id) {
			this.cart_id = cart_id;
		}

		public int getNumber() {
			return number;
		}

		public void setNumber(int number) {
			this.number = number;
		}
	}

}

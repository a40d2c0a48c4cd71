/*
 * Shows the user's personal center: a header that switches between a login/register row and the
 * user's name and avatar, plus a menu of entries that open account screens. Login state and user
 * ID come from the SharedpfTools singleton, which initData must set up before onResume or any
 * click reads it. Each time the fragment resumes while logged in, sendPost fetches the profile,
 * Gson parses it into a PersonalItem, and setData fills the avatar and name. The same fetch runs
 * again after certain activity results and whenever a String event arrives on the EventBus, which
 * this fragment joins in initData and leaves in onDestroyView.
 */
package com.dormerex.konggang.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.NavigationCallBack;
import com.dormerex.konggang.R;
import com.dormerex.konggang.activity.PersonalInfomationActivity;
import com.dormerex.konggang.personal.jifen.MyJiFenActivity;
import com.dormerex.konggang.personal.set.SetActivity;
import com.dormerex.konggang.personal.shitika.ShiTiKaListActivity;
import com.dormerex.konggang.personal.youhuiquan.YouHuiQuanListActivity;
import com.dormerex.konggang.personal_tailor.CartActivity;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;
import com.lorrivik.LoginActivity;
import com.lorrivik.RegistPhoneOneActivity;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class PersonalFragment extends KJFragment {
    @BindView(id = R.id.iv_center_head, click = true)
    private ImageView headIv;
    /**
     * Holds the login flag and user ID. It is null until initData runs, so the click handlers and
     * onResume depend on that order.
     */
    private SharedpfTools sharedpfTools;
    @BindView(id = R.id.tv_center_login,click = true)
    private TextView mLogin;
    @BindView(id = R.id.tv_center_register,click = true)
    private TextView mRegister;
    @BindView(id = R.id.ll_login_register,click = true)
    private LinearLayout mLoginRegister;
    @BindView(id = R.id.ll_mcenter_myorder, click = true)
    private LinearLayout myorderLl;
    @BindView(id = R.id.ll_mcenter_myjifen, click = true)
    private LinearLayout myjifenLl;
    @BindView(id = R.id.ll_mcenter_myyouhuiquan, click = true)
    private LinearLayout myyouhuiLl;
    @BindView(id = R.id.ll_mcenter_myshitika, click = true)
    private LinearLayout myshitikaLl;
    @BindView(id = R.id.ll_mcenter_mybaseinfo, click = true)
    private LinearLayout mybaseinfoLl;
    @BindView(id = R.id.ll_mcenter_mycollect, click = true)
    private LinearLayout mycollectLl;
    @BindView(id = R.id.ll_mcenter_mycar, click = true)
    private LinearLayout mycarLl;
    @BindView(id = R.id.tv_center_name, click = true)
    private TextView nameTv;
    private TextView chuxingTv;
    @BindView(click = true, id = R.id.iv_per_back)
    private ImageView back;
    @BindView(click = true, id = R.id.iv_per_set)
    private ImageView set;
    private KJHttp kjHttp;
    private Gson gson;
    /**
     * Holds the most recently parsed profile response. Each successful fetch replaces it, and
     * setData reads from it.
     */
    private PersonalItem personal;
    private KJBitmap bitmapUtils;
   @BindView(id = R.id.info_relav)
   private RelativeLayout info_relav;
    private NavigationCallBack callBack;
    /**
     * Request code that onActivityResult treats exactly like code 16: either one triggers a
     * profile reload.
     */
    private final int PERSONAL_INFORMATION = 32;
    public static final int PERSON_LOGIN = 123456;
    /**
     * Refreshed from SharedpfTools before each fetch. sendPost itself reads the ID directly from
     * SharedpfTools.
     */
    private int uid = 0;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal, null);
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Settings, login and register always open. Every other menu entry first checks the stored
        // login flag and shows a toast instead of opening its screen when the user is logged out.
        switch (v.getId()) {
        case R.id.iv_per_set:
            Intent intent = new Intent(getActivity(), SetActivity.class);
            startActivity(intent);
            break;
        case R.id.tv_center_login:
            Intent logIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(logIntent);
            break;
        case R.id.tv_center_register:
            Intent regIntent = new Intent(getActivity(), RegistPhoneOneActivity.class);
            startActivity(regIntent);
            break;
        case R.id.ll_mcenter_myorder:
            if(sharedpfTools.getLoginStatus()){
                // Reuses the intent variable declared in the settings case. Java lets later cases
                // assign it because all cases share one switch scope.
                intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.ll_mcenter_myjifen:
            if(sharedpfTools.getLoginStatus()){
                intent = new Intent(getActivity(), MyJiFenActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.ll_mcenter_myyouhuiquan:
            if(sharedpfTools.getLoginStatus()){
                intent = new Intent(getActivity(),
                        YouHuiQuanListActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.ll_mcenter_myshitika:
            if(sharedpfTools.getLoginStatus()){
                intent = new Intent(getActivity(),
                        ShiTiKaListActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.ll_mcenter_mybaseinfo:
            if(sharedpfTools.getLoginStatus()){
                intent = new Intent(getActivity(), BaseInfoActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.ll_mcenter_mycollect:
            if(sharedpfTools.getLoginStatus()){
                intent = new Intent(getActivity(), 
                        MyCollectActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.ll_mcenter_mycar:
            if(sharedpfTools.getLoginStatus()){
                intent = new Intent(getActivity(), 
                        CartActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Creates the HTTP, JSON and image helpers that sendPost and setData use later. It also
        // registers for EventBus delivery, which onDestroyView undoes.
        kjHttp = new KJHttp();
        gson = new Gson();
        bitmapUtils = new KJBitmap();
        sharedpfTools = SharedpfTools.getInstance(getActivity());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view goes away, so that onEventMainThread no longer runs against
        // widgets that are gone.
        EventBus.getDefault().unregister(this);
    }
    
    public void onResume() {
        super.onResume();
        // Runs on every resume, so logging in on another screen and returning here updates the
        // header. Logged in means a profile fetch plus showing the name; logged out means showing
        // the login/register row.
        if(sharedpfTools.getLoginStatus()){
        uid = sharedpfTools.getUserID();
        Log.i("getCity",sharedpfTools.getCity()+"");
        Log.i("getUserName",sharedpfTools.getUserName()+"");
        Log.i("getLoginStatus",sharedpfTools.getLoginStatus()+"");
        Log.i("getUserID",sharedpfTools.getUserID()+"");
        Log.i("getMobile",sharedpfTools.getMobile()+"");
        sendPost();
        mLoginRegister.setVisibility(View.GONE);
        nameTv.setVisibility(View.VISIBLE);
        }else{
            nameTv.setVisibility(View.GONE);
            mLoginRegister.setVisibility(View.VISIBLE);
        }
        if(sharedpfTools.getLoginStatus()){
            // These listeners are attached only while logged in. When that holds, tapping either
            // the info area or the avatar opens the personal information screen.
            info_relav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PersonalInfomationActivity.class);
                    startActivity(intent);
                }
            });
            headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PersonalInfomationActivity.class);
                    startActivity(intent);
                }
            });
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 16 and 32 both re-read the user ID and refetch the profile. The result code and
        // returned data are ignored.
        switch (requestCode) {
        case 16:
            uid = sharedpfTools.getUserID();
            sendPost();
            break;
        case PERSONAL_INFORMATION:
            uid = sharedpfTools.getUserID();
            sendPost();
            break;
        default:
            break;
        }
    }

    /**
     * Posts the stored user ID as "uid" and handles the reply asynchronously. On failure it logs
     * the message and shows a toast; on success it parses the body and refreshes the header.
     */
    private void sendPost() {
        HttpParams params = new HttpParams();
        params.put("uid", sharedpfTools.getUserID());
        System.out.println("sharedpfTools.getUserID():"+sharedpfTools.getUserID());
        kjHttp.post("http://203.0.113.12:8835/api/user/userinfo", params, false, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Log.i("shuchu", strMsg);
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.i("SOWHAT", t);
                // Gson maps the whole response body onto PersonalItem, and setData reads that
                // object right after.
                personal = gson.fromJson(t, PersonalItem.class);
                setData();
                Log.i("shuchu", t);
            }
        });
    }

    /**
     * Loads the avatar URL into headIv through KJBitmap and writes the returned name into nameTv.
     */
    private void setData() {

        bitmapUtils.display(headIv, personal.getTouxiang());

        nameTv.setText(personal.getName());

    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NavigationCallBack. If it does not, this cast throws
        // ClassCastException when the fragment is attached.
        callBack = (NavigationCallBack) activity;
    }
    /**
     * EventBus calls this on the main thread for any posted String, whatever its content. Each
     * such event re-reads the user ID and reloads the profile.
     */
    public void onEventMainThread(String event) {
        uid = sharedpfTools.getUserID();
        sendPost();
    }
}

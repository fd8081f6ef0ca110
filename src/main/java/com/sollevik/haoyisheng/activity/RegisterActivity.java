/*
 * Lets a user sign up with a phone number, SMS code, user name and password. The layout views are
 * looked up before init attaches the button handlers, because the handlers read those fields. The
 * code button checks the phone format, starts a Countdown on itself and sends a GET for a code.
 * The register button checks that every field is filled and that the passwords match, then POSTs
 * the form. Both requests show server errors as toasts, and a successful registration closes the
 * screen.
 */
package com.sollevik.haoyisheng.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.haoyisheng.R;
import com.sollevik.haoyisheng.app.constans.HttpConstants;
import com.sollevik.haoyisheng.bean.ResponseData;
import com.sollevik.haoyisheng.util.GsonUtil;
import com.sollevik.haoyisheng.util.JsonValidator;
import com.sollevik.haoyisheng.weidgt.Countdown;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    TextView title_tv_center;
    private ImageView title_mv;

    Button getCodeBtn,register_success_btn;
    EditText register_telphone_edit,register_code_edit,register_username_edit,register_pwd_edit,register_sure_pwd_edit;
    /**
     * Replaced by a new Countdown each time a code request passes the phone check.
     */
    private Countdown Counter;
    /**
     * Progress dialog for the register request; created in onStart and cancelled in onFinish.
     */
    private ProgressDialog m_pDialog;
    public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.regist);
        initfindbyid();
        init();
    }

    String id;
    private void initfindbyid(){
        title_tv_center= (TextView) findViewById(R.id.title_tv_center);

        title_mv=(ImageView) findViewById(R.id.title_mv);
        getCodeBtn=(Button)findViewById(R.id.getCode_Btn_id);
        register_telphone_edit=(EditText)findViewById(R.id.register_telphone_edit_id);
        register_code_edit=(EditText)findViewById(R.id.register_code_edit_id);
        register_username_edit=(EditText)findViewById(R.id.register_username_edit_id);
        register_pwd_edit=(EditText)findViewById(R.id.register_pwd_edit_id);
        register_sure_pwd_edit=(EditText)findViewById(R.id.register_sure_pwd_edit_id);
        register_success_btn=(Button)findViewById(R.id.register_success_btn_id);
    }
    private void init(){
        title_tv_center.setText("注册");
        title_mv.setOnClickListener(this);

        register_success_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: empty fields first, then the password match. A field
                // holding only spaces does not count as empty here.
                if(register_telphone_edit.getText().toString().equals("")||
                        register_code_edit.getText().toString().equals("")||
                        register_username_edit.getText().toString().equals("")||
                        register_pwd_edit.getText().toString().equals("")||
                        register_sure_pwd_edit.getText().toString().equals("")){
                    Toast.makeText(RegisterActivity.this, "以上内容不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    if(!register_pwd_edit.getText().toString().equals(register_sure_pwd_edit.getText().toString())){
                        Toast.makeText(RegisterActivity.this, "密码与确认密码不一致", Toast.LENGTH_SHORT).show();
                    }else{
                        // Arguments follow regist's order (phone, password, user name, code),
                        // which differs from the form's order.
                        regist(register_telphone_edit.getText().toString(),
                                register_pwd_edit.getText().toString(),
                                register_username_edit.getText().toString(),
                                register_code_edit.getText().toString());
                    }
                }

            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //match()验证正则表达式,手机号码
                if(!register_telphone_edit.getText().toString().matches("^[1][3-8]\\d{9}")){
                    Toast.makeText(RegisterActivity.this, "不是电话号码", Toast.LENGTH_SHORT).show();
                }else{
                    // The Countdown is created with 60000 and 1000 and started before the request
                    // is sent, so it starts even if the request later fails.
                    Counter = new Countdown(getCodeBtn, 60000, 1000);
                    Counter.start();
                    getcode(register_telphone_edit.getText().toString());
                }

            }
        });


    }
    /**
     * Sends the phone number as a GET. Only a 200 result code counts as success; any other code
     * shows the server's resultmsg, and a network failure shows a generic toast.
     */
    protected void getcode(String telphone)  {

        asyncHttpClient.get(HttpConstants.RegisterCode,HttpConstants.getcode(telphone), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String result = new String(responseBody);
                JsonValidator jsonValidator=new JsonValidator();
                if(!jsonValidator.validate(result)){
                    Toast.makeText(RegisterActivity.this, "服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();
                }else{
                    ResponseData responseData = GsonUtil.fromJson(result, ResponseData.class);

                    if (responseData.getResultcode().equals("200")) {
                        Toast.makeText(RegisterActivity.this, "获取验证码成功：", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(RegisterActivity.this, responseData.getResultmsg(), Toast.LENGTH_SHORT).show();

                    }
                }


            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Toast.makeText(RegisterActivity.this, "提交数据失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_mv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * POSTs the registration. On a 200 result code the activity finishes; otherwise the server's
     * message is shown and the form keeps its entries.
     */
    protected void regist(String telphone,String pwd,String username,String code)  {

        asyncHttpClient.post(HttpConstants.RegisterUser,HttpConstants.register(telphone,pwd,username,code), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Cancels any dialog left from an earlier request, so only one is shown at a time.
                if (m_pDialog != null) {
                    m_pDialog.cancel();
                }
                m_pDialog = new ProgressDialog(RegisterActivity.this);
                //显示进度条样式为圆圈
                m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                //设置进度条显示的内容
                m_pDialog.setMessage("正在加载数据，请稍等……");
                //判断是都进度条是否可以拖动
                m_pDialog.setIndeterminate(false);
                //判断进度条对话框是否可以按退回键取消，true是可以取消，false是不可以取消
                m_pDialog.setCancelable(true);
                //显示进度条
                m_pDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                JsonValidator jsonValidator=new JsonValidator();
                if(!jsonValidator.validate(result)){
                    Toast.makeText(RegisterActivity.this, "服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();
                }else{
                    ResponseData responseData = GsonUtil.fromJson(result, ResponseData.class);

                    if (responseData.getResultcode().equals("200")) {
                        Toast.makeText(RegisterActivity.this, "注册成功：", Toast.LENGTH_SHORT).show();
                        // Closes the screen; onFinish still runs afterwards and cancels the
                        // dialog.
                        RegisterActivity.this.finish();

                    } else {
                        Toast.makeText(RegisterActivity.this, responseData.getResultmsg(), Toast.LENGTH_SHORT).show();

                    }
                }


            }

            @Override
            public void onFinish() {
                super.onFinish();
                //销毁
                if (m_pDialog != null)
                {
                    // Runs after both success and failure, so the dialog is dismissed either way.
                    m_pDialog.cancel();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Toast.makeText(RegisterActivity.this, "提交数据失败", Toast.LENGTH_SHORT).show();

            }
        });
    }



}

/*
 * Lets the user pick a gender with two radio buttons and submit it. The initial choice comes from
 * the gender query parameter, and the group's change listener keeps the gender field at "1" or
 * "2". The submit button sends that value through ModifyGenderPresenter. The screen closes only
 * when modifySuccess is called back.
 */
package com.renvatra.flybuyer.mine.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;

public class ModifyGenderActivity extends BaseMvpActivity<IModifyGenderView, ModifyGenderPresenter> implements IModifyGenderView, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private final  String TAG="ModifyGenderActivity";
    private RadioGroup radioGroup=null;
    private AppCompatRadioButton rbMale=null,rbFemal=null;
    private TextView tvSubmit=null;

    private String gender=null;
    private final String GENDER_MALE="1";
    private final String GENDER_FEMALE="2";

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_modify_gender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG,"onCreate");

        setTitle(getResources().getText(R.string.setting_modify_gender));

        radioGroup=(RadioGroup) findViewById(R.id.rg_setting_gender);

        rbMale=(AppCompatRadioButton)findViewById(R.id.rb_setting_male);

        rbFemal=(AppCompatRadioButton)findViewById(R.id.rb_setting_femal);

        tvSubmit=(TextView)findViewById(R.id.tv_setting_submit_gender);

        // Registered before the buttons are checked below, so those initial checks also pass
        // through onCheckedChanged and set gender.
        radioGroup.setOnCheckedChangeListener(this);

        tvSubmit.setOnClickListener(this);

        rbMale.setChecked(true);

        gender=getQueryParameter("gender");

        // Only "1" selects male. Any other value, including a missing parameter, selects female,
        // which sets gender to "2".
        radioGroup.check(GENDER_MALE.equals(gender)?rbMale.getId():rbFemal.getId());

    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    @NonNull
    @Override
    public ModifyGenderPresenter createPresenter() {
        return new ModifyGenderPresenter();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onClick(View v) {

        // Only tvSubmit uses this listener, so any click submits the current selection.
        presenter.modifyGender(gender);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if(checkedId==rbMale.getId()){
            gender=GENDER_MALE;
        }else {
            gender=GENDER_FEMALE;
        }
    }

    @Override
    public void modifySuccess() {
        /**修改成功结束界面**/
        finish();
    }
}

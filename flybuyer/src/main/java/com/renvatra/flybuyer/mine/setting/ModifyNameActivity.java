/*
 * Edits the user's nickname, prefilled from the nickName query parameter. The title bar's right
 * button validates the text and sends it through ModifyNamePresenter. On success the activity
 * posts a ModifyNameEvent carrying the submitted text on the default EventBus and closes. A text
 * watcher tracks the field and shows the clear icon only while it holds text.
 */
package com.renvatra.flybuyer.mine.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.ModifyNameEvent;
import com.jalrodex.common.util.XMToast;

import org.greenrobot.eventbus.EventBus;

public class ModifyNameActivity extends BaseMvpActivity<IModifyNameView, ModifyNamePresenter> implements IModifyNameView {

    private final String TAG = "ModifyNameActivity";
    private EditText etModifyName;
    private ImageView ivClear;
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_modify_name;
    }

    @Override
    @NonNull
    public ModifyNamePresenter createPresenter() {
        return new ModifyNamePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改名称");
        name = getQueryParameter("nickName");
        titleBar.setRightText("完成");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = etModifyName.getText().toString();
                // Text made only of whitespace counts as empty, so a blank name is never sent.
                if (name == null || name.trim().isEmpty()) {
                    XMToast.makeText("请先输入修改内容", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.loadData(name);
                }
            }
        });
        etModifyName = (EditText) findViewById(R.id.et_modify_name);
        // The watcher is attached before the prefilled text is set below, so the clear icon's
        // visibility already matches the initial name.
        etModifyName.addTextChangedListener(editTextChangeListener);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etModifyName.setText("");
            }
        });
        etModifyName.setText(name);
        // Places the cursor after the prefilled name.
        etModifyName.setSelection(etModifyName.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created as a field initializer, so it exists before onCreate attaches it. It also overwrites
     * name on every edit.
     */
    private TextWatcher editTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            name = s.toString();
            if (TextUtils.isEmpty(name)) {
                ivClear.setVisibility(View.GONE);
            } else {
                ivClear.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {
        // Reads the field again rather than the response, so listeners receive the text as it
        // stands when the request succeeds.
        EventBus.getDefault().post(new ModifyNameEvent(etModifyName.getText().toString()));
        finish();

    }

    /**
     * Failures leave the editor open with the entered text.
     */
    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches the watcher added in onCreate.
        etModifyName.removeTextChangedListener(editTextChangeListener);
    }

}

package app.baseframework.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 使用Fragment的Activity的基类，与AppActivity相同：加载布局，调用initView()和initData()，并参与程序锁。
 */
public abstract class AppFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppActivity.startedCount++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppActivity.onAppResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppActivity.onAppStop(this);
    }

    public abstract int getLayoutResID();

    public abstract void initView();

    public abstract void initData();
}

/*
 * Base fragment that inflates a layout chosen by the subclass and holds back the subclass's data
 * load until the view exists and the fragment is visible. onCreateView and setUserVisibleHint both
 * call isCanLoadData, so the load fires on whichever of the two comes second, and onDestroyView
 * resets the flags so a new view loads again. When isBindEventBusHere is true, the fragment
 * registers with EventBus in onCreate, passes each received EventCenter to onEventComming, and
 * unregisters in onDestroy. It also owns one optional loading dialog built on the attached
 * activity.
 */
package com.dorratro.gamebox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment基类，支持懒加载
 */
public abstract class LazyLoadFragment extends Fragment {
    /**
     * Set in onAttach; showLoadingDialog builds its dialog on this activity, so the dialog can
     * only be shown after attach.
     */
    public Activity mActivity;
    /**
     * Counts lazy loads for the current view. onDestroyView resets it, so a recreated view is
     * loaded again once it is visible.
     */
    private int freshNumnber = 0;

    /**
     * True only between onCreateView and onDestroyView; while it is false, isCanLoadData returns
     * at once, which covers setUserVisibleHint calls made before the view exists.
     */
    protected boolean isInit = false;
    protected boolean isLoad = false;
    private static final String LOG_TAG = "LazyLoadFragment";

    /**
     * Created lazily by showLoadingDialog and set back to null by every dismissLoadingDialog call.
     */
    protected Dialog pDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(LOG_TAG,"onCreateView");
        // The inflated view is kept so the typed findViewById helper can search it.
        view = inflater.inflate(setContentView(), container,false);
        isInit = true;
        /**
         * 初始化的时候去加载数据
         */
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }
    /**
     * 需要数据加载的条件：
     * 1.这个Fragment的view是创建后。2.这个Fragment方式用户可见状态。3.数据没有被加载过
     */
    private void isCanLoadData (){
        if (!isInit) {
            return;
        }

        // Example: the hint becomes true before the view exists, so the early return skips it;
        // then onCreateView calls again with the hint still true and the counter at 0, so lazyLoad
        // runs once and the counter becomes 1.
        if (getUserVisibleHint()&& freshNumnber == 0) {
            freshNumnber = freshNumnber + 1;
            lazyLoad();
            isLoad = true;
        } else {
            // Once a load has happened, every later call lands here, whether the fragment is now
            // hidden or visible again, because the counter is no longer 0.
            if (isLoad) {
                stopLoad();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
        freshNumnber = 0;
    }

    /**
     * 这个Fragment的可见状态下延迟加载数据
     */
    protected abstract void lazyLoad();
    /**
     * 如果onCreatView的时候setUserVisibleHint被返回false 懒加载方法被停止进行
     */
    protected void  stopLoad(){};

    //以上懒加载方法

    /**
     * 这个Fragment是否监听了EventBus
     */
    protected abstract boolean isBindEventBusHere();

    /**
     * 返回布局资源ID
     */
    protected abstract int setContentView();
    /**
     * 处理收到的EventBus事件
     * @param eventCenter
     */
    protected abstract void onEventComming(EventCenter eventCenter);

    private View view;

    /**
     * 保存全局的Activity，防止使用getActivity()为空
     */
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        Log.d("BaseFragment", "onAttach");
        this.mActivity = mActivity;
    }

    /**
     * Unchecked cast to the caller's expected type, so a wrong type fails at the call site; must
     * be called after onCreateView, since it searches the stored view.
     */
    protected <T extends View> T findViewById(int id) {
        return (T) getContentView().findViewById(id);
    }

    private View getContentView(){
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs whether or not EventBus is bound; the second call inside the branch finds pDialog
        // already null and does nothing.
        dismissLoadingDialog();

        if (this.isBindEventBusHere()) {
            // Clears the sticky EventCenter this fragment receives; other sticky events stay.
            EventBus.getDefault().removeStickyEvent(EventCenter.class);
            EventBus.getDefault().unregister(this);
            dismissLoadingDialog();
        }
    }

    /**
     * Sticky, so registering in onCreate also delivers the last posted EventCenter at once; with
     * no threadMode given, EventBus runs this on the posting thread.
     */
    @Subscribe(
            sticky = true
    )
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            this.onEventComming(eventCenter);
        }
    }

    /**
     * 提示加载框
     */
    protected void showLoadingDialog() {
        // Only a call made while pDialog is null creates and shows a dialog; otherwise it does
        // nothing, even if the dialog was hidden some other way.
        if (pDialog == null) {

            //java里面new Dialog有两个参数，第一个是获得上下文，第二个是主题样式
            pDialog = new Dialog(mActivity, R.style.MyDialogStyle);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

            Window window = pDialog.getWindow();

            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
        }
    }

    /**
     * 关闭加载框
     */
    protected void dismissLoadingDialog() {

        // cancel runs the dialog's cancel handling before dismiss; pDialog is cleared even when it
        // was not showing, so the next showLoadingDialog builds a new one.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
            pDialog.dismiss();
        }
        pDialog = null;
    }



}

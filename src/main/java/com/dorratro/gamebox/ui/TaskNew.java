/*
 * Shows the novice task list and the user's score, using the same load, score and completion flow
 * as the daily task screen but with different per-task actions. onCreate binds the views and the
 * vertical RecyclerView, and onResume reloads the list into the shared tasks list. Each tap either
 * requests completion or, for an unfinished task, opens another screen, edits the nickname, or
 * ends this activity with a result code for TasksActivity. Result codes 111 and 1 finish at once,
 * while a successful nickname change sets result 3 and leaves the screen open. Completion, score
 * and nickname requests run in AsyncTask, and views are touched only in onPostExecute.
 */
package com.dorratro.gamebox.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.TaskNoviceListAdapter;
import com.dorratro.gamebox.domain.NoviceTaskListResult;
import com.dorratro.gamebox.domain.TaskFinishResult;
import com.dorratro.gamebox.domain.UserinfoResult;
import com.dorratro.gamebox.domain.YzmResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.Util;
import com.dorratro.gamebox.view.TaskDialog;
import com.dorratro.gamebox.view.WancmsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * 新手任务
 */

public class TaskNew extends AppCompatActivity {

    private ImageView tv_back,task_refresh_intregal;
    private TextView task_my_text;
    private LinearLayout task_li_exchange;
    private RecyclerView rv_task;
    private TaskNoviceListAdapter adapter;
    /**
     * Backing list shared by the adapter and the click listener; each load clears and refills it
     * so that positions match the rows shown.
     */
    private List<NoviceTaskListResult.CBean> tasks = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_new);
        ImmersionBar.with(this)
                .statusBarColor(R.color.task_new)
                .init();
        init();
        init2();
        // Must follow init, since the score callback writes into task_my_text.
        getuserdata();
    }

    public void init(){
        task_refresh_intregal = (ImageView) findViewById(R.id.task_refresh_intregal);
        // Refreshes only the score; the toast appears immediately, before the request finishes and
        // regardless of its result.
        task_refresh_intregal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getuserdata();
                Toast.makeText(TaskNew.this,"刷新成功",Toast.LENGTH_SHORT).show();
            }
        });
        task_my_text = (TextView) findViewById(R.id.task_my_text);
        tv_back = (ImageView) findViewById(R.id.task_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        task_li_exchange = (LinearLayout) findViewById(R.id.task_li_exchange);
        task_li_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskNew.this, IntegralExchangeDjq.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only sets a vertical layout manager; getTask attaches the adapter after the list loads.
     */
    public void init2(){
        rv_task = (RecyclerView) findViewById(R.id.rv_tasks);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_task.setLayoutManager(linearLayoutManager);
    }

    private void getTask() {

        NetWork.getInstance().requestNoviceTaskList(new OkHttpClientManager.ResultCallback<NoviceTaskListResult>() {
            @Override
            public void onResponse(NoviceTaskListResult response) {
                // On a null response the previously shown list and adapter stay in place.
                if (response == null){
                    return;
                }
                tasks.clear();
                tasks.addAll(response.getC());
                // A new adapter is created on each load, with its listener set before it is
                // attached below.
                adapter = new TaskNoviceListAdapter(tasks);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        NoviceTaskListResult.CBean cBean = tasks.get(position);
                        // Only the string values 0 and -1 trigger anything; any other finished
                        // value makes the tap a no-op.
                        if (cBean.getFinished().equals("0")){//可完成
                            getFinishTask(cBean);
                        }
                        if (cBean.getFinished().equals("-1")){//未完成
                            String tid = cBean.getTid();
                            // Tid 13 opens the nickname dialog; 14, 16, 17 and 24 open
                            // SafeActivity, AuthenticationActivity, MessageCenterActivity and
                            // DaliyActivity; 15 and 23 finish with result codes 111 and 1. Any
                            // other tid does nothing.
                            switch (tid){
                                case "13":
                                    changeNickName();
                                    break;
                                case "14":
                                    Intent intentSafe = new Intent(TaskNew.this, SafeActivity.class);
                                    startActivity(intentSafe);
                                    break;
                                case "15":
                                    Intent intent1= new Intent();
                                    // setResult has to come before finish so that the code reaches
                                    // TasksActivity.onActivityResult, which passes 111 on to its
                                    // own caller and finishes too; case 23 does the same with code
                                    // 1.
                                    setResult(111,intent1);
                                    finish();
                                    break;
                                case "16":
                                    Intent intentAut = new Intent(TaskNew.this, AuthenticationActivity.class);
                                    startActivity(intentAut);
                                    break;
                                case "17":
                                    Intent intentMs = new Intent(TaskNew.this, MessageCenterActivity.class);
                                    startActivity(intentMs);
                                    break;
                                case "23":
                                    Intent intent= new Intent();
                                    setResult(1,intent);
                                    finish();
                                    break;
                                case "24":
                                    Intent intentDaliy = new Intent(TaskNew.this, DaliyActivity.class);
                                    startActivity(intentDaliy);
                                    break;
                            }
                        }
                    }
                });
                rv_task.setAdapter(adapter);
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so the task states are refetched
        // after returning from any screen opened here.
        getTask();
    }

    /**
     * When MyApplication.isLogined is set, opens a WancmsDialog holding an EditText for the new
     * name and waits for its bind or cancel callback; otherwise it opens LoginActivity instead and
     * shows no dialog.
     */
    public void changeNickName() {
        if (MyApplication.isLogined) {
            final WancmsDialog loginDialog = new WancmsDialog(TaskNew.this, null, 2);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the soft input
            // method, so the keyboard can appear over it.
            loginDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText text = new EditText(TaskNew.this);
            loginDialog.setView(text);
            // Outside taps do not close the dialog, so it ends only through doCancel or doBind.
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.show();
            // The keyboard is requested 200 ms after show by a one-shot Timer task, which runs on
            // the Timer's own background thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    loginDialog.showKeyboard();
                }
            }, 200);
            loginDialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {

                @Override
                public void doCancel() {
                    loginDialog.dismiss();
                    loginDialog.hintKeyboard();
                }

                @Override
                public void doBind(final String name) {
                    new AsyncTask<Void, Void, YzmResult>() {

                        @Override
                        protected YzmResult doInBackground(Void... params) {
                            // Sends MyApplication.id together with the entered name.
                            return GetDataImpl.getInstance(TaskNew.this).getChangeNameUrl(MyApplication.id, name);
                        }

                        @Override
                        protected void onPostExecute(YzmResult result) {
                            super.onPostExecute(result);
                            if (result == null) {
                                Toast.makeText(TaskNew.this, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String a = result.getA();
                            // On a of "1" the new name is put in the newname extra under result
                            // code 3 and also stored through Util.saveUserName; on any other a,
                            // the server's message b is shown as a toast.
                            if (a.equals("1")) {
                                Toast.makeText(TaskNew.this, "修改成功",
                                        Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("newname",name);
                                // Result 3 is set without finishing, so it is delivered when the
                                // user leaves this screen; TasksActivity then passes 3 on to its
                                // own caller and finishes.
                                setResult(3,intent);
                                Util.saveUserName(TaskNew.this, name);
                            } else {
                                Toast.makeText(TaskNew.this, result.getB(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                    loginDialog.dismiss();
                    WancmsDialog.closeKeyboard();
                }
            });
        } else {
            startActivity(new Intent(TaskNew.this, LoginActivity.class));
        }
    }

    /**
     * Completes the task with this tid in the background and shows the server's message b in a
     * TaskDialog; a null result only shows a network error toast.
     */
    private void getFinishTask(final NoviceTaskListResult.CBean task){
        new AsyncTask<Void, Void, TaskFinishResult>(){

            @Override
            protected TaskFinishResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(TaskNew.this).getFinishTask(task.getTid());
            }

            @Override
            protected void onPostExecute(TaskFinishResult taskFinishResult) {
                if (taskFinishResult == null) {
                    Toast.makeText(TaskNew.this, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                TaskDialog taskDialog=new TaskDialog(TaskNew.this,taskFinishResult.getB(),5);
                taskDialog.show();
            }
        }.execute();
    }

    /**
     * Shows the score only for a non-null result whose a equals "1"; otherwise the current text is
     * kept.
     */
    public void getuserdata(){
        new AsyncTask<Void,Void,UserinfoResult>(){

            @Override
            protected UserinfoResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(TaskNew.this).getuserinfo();
            }

            @Override
            protected void onPostExecute(UserinfoResult userinfoResult) {
                super.onPostExecute(userinfoResult);
                if (userinfoResult == null) {
                    return;
                }
                String a=userinfoResult.getA();
                if (a.equals("1")){
                    task_my_text.setText(""+userinfoResult.getC().getScore());
                }
            }
        }.execute();
    }
}

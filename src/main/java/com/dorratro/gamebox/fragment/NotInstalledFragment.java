/*
 * Lists downloaded game APKs that are not yet installed and lets the user install or delete them.
 * Names come from StorageApkUtil.getFileName, and each name maps to <name>.apk in the public
 * Downloads directory. A tap installs that file, and a long press asks for confirmation before
 * deleting it and removing the row.
 */
package com.dorratro.gamebox.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.ListNotDownloadAdapter;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.StorageApkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotInstalledFragment extends Fragment {

    private View view;

    /**
     * 未安装列表
     */
    private ListView listView;
    private ListNotDownloadAdapter adapter;
    public Handler mHandler = new Handler() ;
    private Context context;

    /**
     * Holds base file names without the .apk suffix, indexed by the same positions the adapter
     * reports to the click handlers.
     */
    private List<String> datas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_notinstalled_layout, container,false);
        listView = (ListView) view.findViewById(R.id.lv_download);
        // Placeholder list, replaced in initAppList by the scanned names.
        datas=new ArrayList<String>();
        // Context is set before initAppList, which passes it to the adapter and uses it for
        // install, dialogs and toasts.
        context = getActivity();
        initAppList();
        return view;
    }

    private void initAppList() {
        datas= StorageApkUtil.getFileName();
        adapter=new ListNotDownloadAdapter(datas,context);
        adapter.setOnItemButtonClickListener(new ListNotDownloadAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Rebuilds the path from the stored name, e.g. 'game1' becomes
                // Downloads/game1.apk.
                APPUtil.installApk(context,new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),datas.get(position)+".apk"));
            }
        });

        adapter.setOnItemLongClickListener(new ListNotDownloadAdapter.OnItemLongClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                //长按删除游戏
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.mipmap.wancms_game_manager);
                builder.setTitle("删除游戏");
                builder.setMessage("确定删除?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Same path rule as install; the list entry is removed only after the file
                        // is deleted, so position still points at the chosen name while the path
                        // is built.
                        File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),datas.get(position)+".apk");
                        StorageApkUtil.deleteFile(file,context);
                        Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
                        // Drops the row by position and redraws the whole list.
                        datas.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(context, "您已经取消！", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            }
        });
        listView.setAdapter(adapter);
    }
}

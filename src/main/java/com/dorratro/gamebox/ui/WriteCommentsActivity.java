/*
 * Lets the user write a comment on the item whose id comes in the "gid" extra. The send button
 * trims the text, rejects it if empty, and otherwise posts it with sendCommentUrl on a background
 * task, closing the screen once the server answers.
 */
package com.dorratro.gamebox.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.WriteCommentResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.Util;

public class WriteCommentsActivity extends BaseActivity implements View.OnClickListener {
	private EditText etContent;
	private Button btnSend;
	private String gid;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writecomments);
		APPUtil.settoolbar(getWindow(), this);
		initView();
		initTitle(R.id.navigation_title, R.id.tv_back, "评论");
	}

	private void initView() {
		etContent = (EditText) findViewById(R.id.writecomments_content);
		btnSend = (Button) findViewById(R.id.writecomments_send);
		btnSend.setOnClickListener(this);
		// Read once at creation; if the extra is absent, gid stays null and is sent as is.
		gid = getIntent().getStringExtra("gid");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.writecomments_send:
			sendComments();
			break;
		}
	}

	private void sendComments() {
		// Trimming first means text that is only whitespace counts as empty and is refused without
		// a request.
		final String text = etContent.getText().toString().trim();
		if ("".equals(text)) {
			Util.toast(WriteCommentsActivity.this, "文章内容不能为空");
		} else {
			AsyncTask<Void, Void, WriteCommentResult> async = new AsyncTask<Void, Void, WriteCommentResult>() {

				@Override
				protected WriteCommentResult doInBackground(Void... params) {
					WriteCommentResult result = null;
					// The second argument is always the constant "0".
					result = GetDataImpl.getInstance(context).sendCommentUrl(gid, "0", text);
					return result;
				}

				@Override
				protected void onPostExecute(WriteCommentResult result) {
					super.onPostExecute(result);
					// No answer (a network error) keeps the screen and its text, to send again.
					if (result == null) {
						Util.toast(WriteCommentsActivity.this, "网络错误，请稍后再试");
						return;
					}
					// Both outcomes show the server's getB message and then close the screen; only
					// a null result keeps it open.
					if (result.getA().equals("1")) {
						Util.toast(WriteCommentsActivity.this, result.getB());
					} else {
						Util.toast(WriteCommentsActivity.this, result.getB());
					}
					finish();
				}

			};
			async.execute();
		}
	}
}

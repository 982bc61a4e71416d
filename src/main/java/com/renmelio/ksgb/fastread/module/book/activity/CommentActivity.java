/*
 * Lets the user write a comment on the book whose ID arrives in the "book_id" extra and send it.
 * submit checks for text and a network connection, then posts through BookService via Retrofit,
 * and showDlg reports every outcome in a dialog. Only a successful reply closes the page, and only
 * after the user confirms its dialog.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ComentRequestParams;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.edit_info)
    EditText editInfo;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Sent unchanged as book_id; null if the extra was not supplied.
     */
    String mBookId;
    /**
     * The latest dialog from showDlg, dismissed by its own button.
     */
    AlertDialog mDialog;

    private void parseIntent() {
        mBookId = getIntent().getStringExtra("book_id");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment_layout);
        ButterKnife.bind(this);
        setTitle("评论");
        parseIntent();
    }


    @OnClick({R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submit();
                break;
        }
    }

    private void submit() {
        String content = editInfo.getText().toString();
        // Only null or zero-length text is refused; text of spaces alone still goes out.
        if (TextUtils.isEmpty(content)) {
            showDlg("评论内容不能为空！", false);
            return;
        }
        // Checked before the request is built, so an offline tap shows a dialog instead of
        // starting a call.
        if (!NetUtils.isNetworkAvailable(this)) {
            showDlg("网络错误/网络无法连接", false);
            return;
        }
        BookService service = RetrofitHelper.getInstance().createService(BookService.class);
        ComentRequestParams p = new ComentRequestParams();
        p.book_id = mBookId;
        p.comment_content = content;
        // The request is asynchronous, and the dialogs appear from the callbacks. onFailure runs
        // only when no reply is obtained, so an error status in a reply is also reported as a failure.
        service.submit(p).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    showDlg("评论成功！", true);
                } else {
                    showDlg("评论失败！", false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showDlg("评论失败！", false);
            }
        });

    }

    private void showDlg(String msg, final boolean closePage) {
        // Callbacks can arrive after the page has started closing, and then no dialog is built.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // closePage is true only for the success message, so error dialogs just close and
                // leave the text for another try.
                mDialog.dismiss();
                if (closePage && !isFinishing()) {
                    finish();
                }
            }
        });
        mDialog = builder.show();
    }
}

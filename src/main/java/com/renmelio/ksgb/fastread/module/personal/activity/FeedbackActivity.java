/*
 * Collects feedback text, an optional contact and picked images, then posts them to the feedback
 * service. Picked gallery images become file paths, kept in images and shown as removable
 * thumbnails in container. Submitting checks the input and the network, then shows a
 * non-cancelable loading dialog. With no images it posts straight away; otherwise it uploads them
 * through OssService, and the result arrives via EventBus in handleUploadEvent, which posts the
 * form with the server paths that succeeded. The EventBus registration in onCreate is paired with
 * unregistering, and cancelling pending uploads, in onDestroy.
 */
package com.renmelio.ksgb.fastread.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.oss.OssService;
import com.renmelio.ksgb.fastread.common.oss.UploadEvent;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;
import com.renmelio.ksgb.fastread.module.personal.utils.RealPathFromUriUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private static final int MAX_COUNT = 4;
    /**
     * Request code for the gallery pick; onActivityResult only handles results carrying this code.
     */
    private static final int IMAGE = 1;
    EditText mEditInfo;
    EditText mEditContact;
    Button mSubmit;
    LinearLayout container;
    LoadingDialog mDialog;
    /**
     * File paths of picked images in the order they were added; each thumbnail view in container
     * is tagged with the same path so deleting it can remove the matching entry.
     */
    List<String> images = new ArrayList<>();
    ImageView mAddImgBtn;
    /**
     * Created on the first submit that passes validation, so onDestroy checks for null before
     * cancelling tasks.
     */
    OssService mOssService;

    public static void actionStart(Context context) {
        Intent mIntent = new Intent(context, FeedbackActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        // Registered here so handleUploadEvent receives upload results; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        mEditInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit stays disabled and un-highlighted until the description reaches four
                // characters, e.g. "abc" disables it and "abcd" enables it.
                if (s.length() < 4) {
                    mSubmit.setEnabled(false);
                    mSubmit.setActivated(false);
                } else {
                    mSubmit.setEnabled(true);
                    mSubmit.setActivated(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_image:
                // Opens the system gallery; the chosen image comes back in onActivityResult under
                // request code IMAGE.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, IMAGE);
                break;
            case R.id.submit:
                uploadImg();
                break;
            default:
                break;
        }
    }

    private void initView() {
        setTitle("意见反馈");
        mEditInfo = this.findViewById(R.id.edit_info);
        mEditContact = this.findViewById(R.id.edit_contact);
        // The dialog is made non-cancelable so it stays up while an upload or request runs; in
        // this class only submit's callbacks dismiss it.
        mDialog = new LoadingDialog(this, "正在提交中");
        mSubmit = findViewById(R.id.submit);
        mDialog.setCancelable(false);
        mSubmit.setOnClickListener(this);
        // The touch listener lets the multi-line description scroll itself instead of its parent;
        // see onTouch.
        mEditInfo.setOnTouchListener(this);
        mAddImgBtn = this.findViewById(R.id.add_image);
        mAddImgBtn.setOnClickListener(this);
        container = this.findViewById(R.id.container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE && resultCode == RESULT_OK) {
            if (null != data) {
                Uri selectImage = data.getData();
                // The picked content Uri is turned into a file path because both the thumbnail
                // loader and the upload take paths.
                String imagePath = RealPathFromUriUtils.getRealPathFromUri(this, selectImage);
                addImageView(imagePath);
            } else {
                // A RESULT_OK with no Intent data yields a toast and no thumbnail.
                ToastUtil.showMessage("图片损坏，请重新选择");
            }
        }
    }

    private void addImageView(String path) {
        images.add(path);
        // Each thumbnail is tagged with its path, and its delete label is tagged with the
        // thumbnail view, so the click handler can find both the view and the path to remove.
        View v = LayoutInflater.from(this).inflate(R.layout.item_feedback_img, null);
        v.setTag(path);
        ImageView ivImg = v.findViewById(com.mbg.library.R.id.image);
        GlideImageLoader.load(path, ivImg);
        TextView dv = v.findViewById(R.id.del_view);
        dv.setVisibility(View.VISIBLE);
        dv.setTag(v);
        dv.setOnClickListener(v1 -> {
            View vtag = (View) v1.getTag();
            ViewGroup parent = (ViewGroup) vtag.getParent();
            if (parent != null) {
                parent.removeView(vtag);
            }
            container.removeView(vtag);
            // Only the first equal path is removed, so picking the same image twice and deleting
            // one thumbnail leaves one copy in images.
            for (String ivs : images) {
                if (TextUtils.equals(ivs, v.getTag().toString())) {
                    images.remove(ivs);
                    break;
                }
            }
        });
        container.addView(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadEvent(UploadEvent uploadEvent) {
        // Only entries with code 200 add their serverPath; failed uploads are dropped and the
        // feedback is still posted with the rest, or with no images if all failed.
        List<String> mySuccessPath = new ArrayList<>();
        if (!Utils.isEmptyList(uploadEvent.uploadInfos)) {
            for (UploadEvent.UploadInfo uploadInfo : uploadEvent.uploadInfos) {
                if (uploadInfo.code == 200) {
                    mySuccessPath.add(uploadInfo.serverPath);
                }
            }
        }
        submit(mySuccessPath);
    }


    @Override
    protected void initStatusbar() {

        // Status-bar setup errors are caught and printed so they do not stop the title margin
        // adjustment below.
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true);
            mImmersionBar.init();
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar.statusBarDarkFont(true).init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        // The title's top margin is set to the status-bar height so the title sits below the
        // status bar; the cast requires the title's layout params to be LinearLayout params.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        mParams.topMargin = statusBarHeight;
        mTitle.setLayoutParams(mParams);
    }

    private void uploadImg() {
        // The check uses the untrimmed text, so whitespace-only content passes it.
        if (TextUtils.isEmpty(mEditInfo.getText().toString())) {
            ToastUtil.showMessage(this, "内容不能为空");
            return;
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtil.showMessage(this, getString(R.string.standard_net_tip));
            return;
        }
        // From here the dialog stays up until submit's request succeeds or fails.
        mDialog.show();
        if (mOssService == null) {
            mOssService = new OssService();
        }
        // With no images the request goes out at once with the empty list; otherwise submit runs
        // later from handleUploadEvent.
        if (Utils.isEmptyList(images)) {
            submit(images);
        } else {
            mOssService.asyncPutListFile("image", images);
        }
    }

    /**
     * On success the activity closes; on failure the dialog is dismissed and the form stays filled
     * so the user can submit again.
     */
    private void submit(List<String> url) {
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .submitFeedback(createFeedbackBody(url))
                .compose(asyncRequest())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ResponseBody object) {
                        ToastUtil.showMessage(FeedbackActivity.this, "反馈提交成功!");
                        mDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mDialog.dismiss();
                        ToastUtil.showMessage(FeedbackActivity.this, "提交失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Image paths become numbered keys starting at 1, so two paths give image1 and image2; an
     * empty or missing list adds no image keys.
     */
    private Map<String, String> createFeedbackBody(List<String> url) {
        Map<String, String> map = new HashMap<>();
        map.put("content", mEditInfo.getText().toString());
        map.put("contact", mEditContact.getText().toString().trim());
        map.put("phone_type", Build.MODEL);
        // Sends the numeric version code, converted to a string.
        map.put("app_version", String.valueOf(Utils.getVersionCode(this)));
        if (!Utils.isEmptyList(url)) {
            for (int i = 0; i < url.size(); i++) {
                String key = "image" + (i + 1);

                map.put(key, url.get(i));
            }
        }
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.hideSoftKeyboard(mEditInfo);
        EventBus.getDefault().unregister(this);
        if (mOssService != null) {
            // Pending uploads are cancelled because this screen no longer receives their result
            // events after unregistering.
            mOssService.cancelAllTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session and page tracking are paired with onPause, using the class simple name as
        // the page name on both sides.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard for both fields when the screen loses focus.
        Utils.hideSoftKeyboard(mEditInfo);
        Utils.hideSoftKeyboard(mEditContact);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the description can scroll, the parent is told not to intercept the gesture so the
        // text scrolls instead; interception is allowed again on ACTION_UP. Returning false leaves
        // the event to the EditText's own handling.
        if (v.getId() == R.id.edit_info) {
            if (canVerticalScroll(mEditInfo)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    v.performClick();
                }
            }
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动 false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of zero means the content exactly fills the view, so there is nothing to
        // scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // For example, content 500 px tall in a 300 px area gives a difference of 200: at scrollY
        // 0 the second test (0 < 199) holds, and at scrollY 199 the first does. When content is
        // shorter, the difference is negative and scrollY 0 makes both tests false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}

/*
 * Shows and edits the user's profile: nickname, gender and avatar. On create, loadUserInfo fetches
 * the base info and hands it to initUserInfoView, which stores userData and currentCharacter. Each
 * edit ends in updateInfo. The nickname is sent when its field loses focus, the gender when it is
 * picked in a bottom-sheet wheel, and the avatar after a gallery pick, once it is shrunk off the
 * main thread and Base64-encoded. When the server returns a status, updateInfo shows a toast and
 * posts UpdateInfoEvent on EventBus so other screens can refresh.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.Bundle
import android.provider.MediaStore.Images.Media
import android.support.design.widget.BottomSheetDialog
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.contrarywind.view.WheelView
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.module.personal.bean.UpdateInfoEvent
import com.renmelio.ksgb.fastread.module.personal.bean.UserData
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService
import com.renmelio.ksgb.fastread.module.personal.retrofit.ModifyUserBaseInfoRequestParam
import com.renmelio.ksgb.fastread.module.personal.retrofit.UserBaseInfoRequestParam

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_user_info.*

import org.greenrobot.eventbus.EventBus

class UserInfoActivity : BaseActivity() {
    /**
     * Request code that links the gallery pick started from head_view to its handling in
     * onActivityResult.
     */
    private val RESULT_LOAD_IMAGE = 99

    /**
     * Set by initUserInfoView; the nickname focus handler compares against it and keeps its
     * nickname in step after an edit.
     */
    var userData: UserData? = null
    /**
     * The list index is the gender code sent as sex (0, 1 or 2), and the same index chooses the
     * avatar in getUserHead.
     */
    private val charastors = mutableListOf<String>("保密", "男", "女")
    /**
     * Index into charastors that was last loaded or chosen; it preselects the wheel when the
     * selector opens.
     */
    var currentCharacter = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        titlebarView.setTitle("我的资料")
        loadUserInfo()
        // Unlocks the nickname field for typing and hides the button until focus leaves the field.
        btn_edit_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                nick_name.requestFocus()
                nick_name.isEnabled = true
                nick_name.inputType = InputType.TYPE_CLASS_TEXT
                btn_edit_name.visibility = View.INVISIBLE
            }
        })

        // Losing focus locks the field again and shows the edit button. A request is sent only
        // when the text differs from the stored nickname, so changing "Tom" to "Tom" sends
        // nothing.
        nick_name.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                if (hasFocus.not()) {
                    //save new nick_name
                    btn_edit_name.visibility = View.VISIBLE
                    nick_name.isEnabled = false
                    val newNickName = nick_name.text.toString()
                    if (TextUtils.equals(newNickName, userData?.nickname).not()) {
                        userData?.nickname = newNickName
                        updateInfo(ModifyUserBaseInfoRequestParam(nickname = newNickName))
                    }
                }
            }

        }
        btn_edit_character.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showCharacterSelector()
            }
        })
        // The avatar is picked from the gallery; onActivityResult takes the picture.
        head_view.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE)
        }
        prentice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PrenticeActivity.actionStart(this@UserInfoActivity)
            }

        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A resultCode of 0 is Activity.RESULT_CANCELED, meaning the user backed out of the
        // picker.
        if (resultCode == 0) return;
        if (requestCode == RESULT_LOAD_IMAGE && data != null) {

            // The content query and bitmap decoding run on a computation worker so the main thread
            // is not blocked; only setImageBitmap is posted back, because views must be touched on
            // the main thread.
            Schedulers.computation().createWorker().schedule(object : Runnable {
                override fun run() {
                    // Column holding the file path of the picked image
                    val filePathColumn = arrayOf<String>(Media.DATA);
                    // Get the cursor
                    val cursor = contentResolver.query(data.data, filePathColumn, null, null, null);
                    // Move to first row
                    if (cursor.moveToFirst()) {
                        //Get the column index of MediaStore.Images.Media.DATA
                        val columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        //Gets the file path of the selected image
                        val imgDecodableString = cursor.getString(columnIndex);
                        cursor.close();

                        if (!TextUtils.isEmpty(imgDecodableString)) {
                            val bitmap = BitmapFactory.decodeFile(imgDecodableString);
                            // extractThumbnail scales and center-crops the picture to 240x240,
                            // which keeps the uploaded Base64 string small.
                            val ThumbImage =
                                    ThumbnailUtils.extractThumbnail(bitmap, 240, 240);
                            AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
                                override fun run() {
                                   head_view.setImageBitmap(ThumbImage)
                                }

                            })
                            // Only the full-size source bitmap is recycled; the thumbnail stays in
                            // use by head_view and by the encoding below.
                            bitmap.recycle()
                            // The Base64 text of the thumbnail is sent in the headimgurl field.
                            val string = Utils.bitmapToBase64(ThumbImage)
                            updateInfo(ModifyUserBaseInfoRequestParam(headimgurl = string))
                        }
                    }
                }

            })


        }
    }

    /**
     * Used by all three edits; each caller fills one named field of the parameter object.
     */
    fun updateInfo(param: ModifyUserBaseInfoRequestParam) {
        RetrofitHelper.getInstance()
                .createService(PersonCenterService::class.java)
                .modifyUserBaseInfo(param)
                .compose(asyncRequest<BaseResult<String>>())
                .subscribe(object : Observer<BaseResult<String>?> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseResult<String>?) {
                        // A status code of 0 shows success, and any other code shows the server's
                        // message. The event is posted in both cases whenever a status is present.
                        t?.result?.status?.let {
                            ToastUtil.showMessage(
                                    if (0 == it.code) "更新成功" else "更新失败: ${it.msg}"
                            )

                            EventBus.getDefault().post(UpdateInfoEvent())
                        }
                    }

                    // A failed request only shows a toast; the views already show the edited value
                    // because they are updated before the call.
                    override fun onError(t: Throwable?) {
                        t?.printStackTrace()
                        ToastUtil.showMessage("更新失败")
                    }

                    override fun onComplete() {

                    }
                })
    }

    private fun loadUserInfo() {
        RetrofitHelper.getInstance()
                .createService(PersonCenterService::class.java)
                .getUserBaseInfo(UserBaseInfoRequestParam("1", "1", "1"))
                .compose(asyncRequest<BaseResult<UserData>>())
                .subscribe(object : Observer<BaseResult<UserData>?> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // A response without data leaves the views as laid out.
                    override fun onNext(t: BaseResult<UserData>?) {
                        t?.result?.data?.let {
                            initUserInfoView(it)
                        }
                    }

                    override fun onError(t: Throwable?) {
                        t?.printStackTrace()
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Parses sex into an index, and a null sex gives 0. For example, sex "2" selects the third
     * label and the female head, and it also becomes currentCharacter.
     */
    private fun initUserInfoView(it: UserData) {
        userData = it
        userData?.let {
            nick_name.text = Editable.Factory.getInstance().newEditable(it.nickname)
            it.master_info?.let {
                master_name.text = Editable.Factory.getInstance().newEditable(it.nickname)
            }
            reg_time.text = Editable.Factory.getInstance().newEditable(it.reg_time)
            txt_character.text = Editable.Factory.getInstance().newEditable(charastors.get(
                    it.sex?.toInt() ?: 0


            ))
            currentCharacter = it.sex?.toInt() ?: 0
            head_view.setImageResource(getUserHead(currentCharacter))

        }

    }

    /**
     * Builds a new bottom sheet with a non-cyclic wheel over charastors each time it is opened.
     */
    private fun showCharacterSelector() {
        val dialog = BottomSheetDialog(this)
        val mcview = LayoutInflater.from(this).inflate(R.layout.layout_dialog_charater_selector, null)
        dialog.setContentView(mcview)
        val btn_cancel = mcview.findViewById<TextView>(R.id.btn_cancel)
        val btn_submit = mcview.findViewById<TextView>(R.id.btn_submit)
        val wheelview = mcview.findViewById<WheelView>(R.id.wheelview)
        wheelview.setCyclic(false)

        wheelview.adapter = ArrayWheelAdapter(charastors)
        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }
        })
        // Takes the wheel's current index as the new gender, updates the label and avatar, and
        // sends the index as text, so index 1 is sent as sex "1".
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                val index = wheelview.currentItem
                val item = charastors.get(index)
                txt_character.text = Editable.Factory.getInstance().newEditable(item)

                currentCharacter = index
                head_view.setImageResource(getUserHead(index))
                updateInfo(ModifyUserBaseInfoRequestParam(sex = "$index"))
            }
        })
        // Starts the wheel on the gender loaded or picked last.
        wheelview.setCurrentItem(currentCharacter)
        // Together with the next line, this means the sheet can only be closed through its cancel
        // or submit button.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    companion object {

        @JvmStatic
        fun actionStart(activity: Activity) {
            var intent = Intent(activity, UserInfoActivity::class.java)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun getUserHead(character: Int): Int {
            return when (character) {
                1 -> R.mipmap.ic_edit_head_male
                2 -> R.mipmap.ic_edit_head_female
                else -> R.mipmap.ic_edit_head_unknow
            }
        }
    }
}

package com.renmelio.ksgb.fastread.module.reader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.CircleNumberProgressBar;
import com.renmelio.ksgb.fastread.module.reader.page.PageView;
import com.renmelio.ksgb.fastread.module.reader.page.ReadTobePaiedLayout;

public class BookReaderActivity_ViewBinding implements Unbinder {
  private BookReaderActivity target;

  private View viewTvBookReadDownload;

  private View viewReadTvBrief;

  private View viewIvBack;

  private View viewTvBookReadMode;

  private View viewReaderGuide;

  private View viewCbAutoBuy;

  private View viewTvBookMark;

  private View viewTvAddMark;

  private View viewTvClear;

  private View viewTvBookReadToc;

  private View viewTvBookReadSettings;

  private View viewTvFontsizeMinus;

  private View viewTvFontsizePlus;

  private View viewCbAutoBrighBuyLabel;

  private View viewVolumeLabel;

  private View viewCbAutoBrightnessLabel;

  @UiThread
  public BookReaderActivity_ViewBinding(BookReaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookReaderActivity_ViewBinding(final BookReaderActivity target, View source) {
    this.target = target;

    View view;
    target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.llBookReadBottom, "field 'mLlBottomMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBookReadDownload, "field 'mTvBookReadDownload' and method 'onClick'");
    target.mTvBookReadDownload = Utils.castView(view, R.id.tvBookReadDownload, "field 'mTvBookReadDownload'", TextView.class);
    viewTvBookReadDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.read_tv_brief, "field 'mTvBrief' and method 'onClick'");
    target.mTvBrief = Utils.castView(view, R.id.read_tv_brief, "field 'mTvBrief'", TextView.class);
    viewReadTvBrief = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvJoinShelf = Utils.findRequiredViewAsType(source, R.id.tv_join_shelf, "field 'mTvJoinShelf'", TextView.class);
    target.mLlJoinShelf = Utils.findRequiredViewAsType(source, R.id.ll_join_shelf, "field 'mLlJoinShelf'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFontSizeResult = Utils.findRequiredViewAsType(source, R.id.font_result, "field 'mFontSizeResult'", TextView.class);
    target.mCpReadProgress = Utils.findRequiredViewAsType(source, R.id.cp_read_progress, "field 'mCpReadProgress'", CircleNumberProgressBar.class);
    target.mReadPaiedLayout = Utils.findRequiredViewAsType(source, R.id.read_to_be_pay, "field 'mReadPaiedLayout'", ReadTobePaiedLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBookReadMode, "field 'mTvBookReadMode' and method 'onClick'");
    target.mTvBookReadMode = Utils.castView(view, R.id.tvBookReadMode, "field 'mTvBookReadMode'", TextView.class);
    viewTvBookReadMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPunchCard = Utils.findRequiredViewAsType(source, R.id.tv_punch_card, "field 'mTvPunchCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reader_guide, "field 'mReaderGuide' and method 'onClick'");
    target.mReaderGuide = view;
    viewReaderGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLvMark = Utils.findRequiredViewAsType(source, R.id.lvMark, "field 'mLvMark'", ListView.class);
    target.mRlReadMark = Utils.findRequiredViewAsType(source, R.id.rlReadMark, "field 'mRlReadMark'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cbAutoBuy, "field 'mCbAutoBuy' and method 'onClick'");
    target.mCbAutoBuy = Utils.castView(view, R.id.cbAutoBuy, "field 'mCbAutoBuy'", ImageView.class);
    viewCbAutoBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCbVolume = Utils.findRequiredViewAsType(source, R.id.cbVolume, "field 'mCbVolume'", CheckBox.class);
    target.mCbAutoBrightness = Utils.findRequiredViewAsType(source, R.id.cbAutoBrightness, "field 'mCbAutoBrightness'", CheckBox.class);
    target.mRlReadAaSet = Utils.findRequiredViewAsType(source, R.id.rlReadAaSet, "field 'mRlReadAaSet'", LinearLayout.class);
    target.mSeekbarLightness = Utils.findRequiredViewAsType(source, R.id.seekbarLightness, "field 'mSeekbarLightness'", SeekBar.class);
    target.mRgPageMode = Utils.findRequiredViewAsType(source, R.id.read_setting_rg_page_mode, "field 'mRgPageMode'", RadioGroup.class);
    target.mRbSimulation = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_simulation, "field 'mRbSimulation'", RadioButton.class);
    target.mRbCover = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_cover, "field 'mRbCover'", RadioButton.class);
    target.mRbSlide = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_slide, "field 'mRbSlide'", RadioButton.class);
    target.mRbNone = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_none, "field 'mRbNone'", RadioButton.class);
    target.mRbScroll = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_scroll, "field 'mRbScroll'", RadioButton.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'mRootContainer'", FrameLayout.class);
    target.mGvTheme = Utils.findRequiredViewAsType(source, R.id.gvTheme, "field 'mGvTheme'", GridView.class);
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
    view = Utils.findRequiredView(source, R.id.tvBookMark, "method 'onClick'");
    viewTvBookMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddMark, "method 'onClick'");
    viewTvAddMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvClear, "method 'onClick'");
    viewTvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBookReadToc, "method 'onClick'");
    viewTvBookReadToc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBookReadSettings, "method 'onClick'");
    viewTvBookReadSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFontsizeMinus, "method 'onClick'");
    viewTvFontsizeMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFontsizePlus, "method 'onClick'");
    viewTvFontsizePlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbAutoBrighBuy_label, "method 'onClick'");
    viewCbAutoBrighBuyLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_label, "method 'onClick'");
    viewVolumeLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbAutoBrightness_label, "method 'onClick'");
    viewCbAutoBrightnessLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookReaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAblTopMenu = null;
    target.mLlBottomMenu = null;
    target.mTvBookReadDownload = null;
    target.mTvCoin = null;
    target.mTvBrief = null;
    target.mTvJoinShelf = null;
    target.mLlJoinShelf = null;
    target.mIvBack = null;
    target.mFontSizeResult = null;
    target.mCpReadProgress = null;
    target.mReadPaiedLayout = null;
    target.mTvBookReadMode = null;
    target.mTvPunchCard = null;
    target.mReaderGuide = null;
    target.mLvMark = null;
    target.mRlReadMark = null;
    target.mCbAutoBuy = null;
    target.mCbVolume = null;
    target.mCbAutoBrightness = null;
    target.mRlReadAaSet = null;
    target.mSeekbarLightness = null;
    target.mRgPageMode = null;
    target.mRbSimulation = null;
    target.mRbCover = null;
    target.mRbSlide = null;
    target.mRbNone = null;
    target.mRbScroll = null;
    target.mRootContainer = null;
    target.mGvTheme = null;
    target.mPvPage = null;

    viewTvBookReadDownload.setOnClickListener(null);
    viewTvBookReadDownload = null;
    viewReadTvBrief.setOnClickListener(null);
    viewReadTvBrief = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvBookReadMode.setOnClickListener(null);
    viewTvBookReadMode = null;
    viewReaderGuide.setOnClickListener(null);
    viewReaderGuide = null;
    viewCbAutoBuy.setOnClickListener(null);
    viewCbAutoBuy = null;
    viewTvBookMark.setOnClickListener(null);
    viewTvBookMark = null;
    viewTvAddMark.setOnClickListener(null);
    viewTvAddMark = null;
    viewTvClear.setOnClickListener(null);
    viewTvClear = null;
    viewTvBookReadToc.setOnClickListener(null);
    viewTvBookReadToc = null;
    viewTvBookReadSettings.setOnClickListener(null);
    viewTvBookReadSettings = null;
    viewTvFontsizeMinus.setOnClickListener(null);
    viewTvFontsizeMinus = null;
    viewTvFontsizePlus.setOnClickListener(null);
    viewTvFontsizePlus = null;
    viewCbAutoBrighBuyLabel.setOnClickListener(null);
    viewCbAutoBrighBuyLabel = null;
    viewVolumeLabel.setOnClickListener(null);
    viewVolumeLabel = null;
    viewCbAutoBrightnessLabel.setOnClickListener(null);
    viewCbAutoBrightnessLabel = null;
  }
}

/*
 * Helpers for the book-city screens: mapping module type strings to int codes, keeping per-module
 * reload state in an ItemRefreshBean, reloading or swapping one module through BookCityPresenter,
 * turning book lists into WrapBookInfo rows, and small view effects. The loaders share one flow:
 * each takes a bean built by getItemRefreshBean and asks the presenter for data. It writes the
 * result into both the bean and the shared list at bean.pos, then notifies the optional callback
 * or else the IRefresh. updateItemPage mutates page_info on the bean's selected item, so each call
 * moves that module one page on, wrapping to 1.
 */
package com.renmelio.ksgb.fastread.module.bookcity.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.WrapBookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.bookcity.view.IRefresh;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookCityUtils {
    /**
     * Keys in the same case group share a code, so "nvpin_huanfenlei_1" gives 2 while
     * "nanpin_huanfenlei_1" gives 8, and any unlisted string gives 0. A null type throws
     * NullPointerException, because a String switch calls hashCode on it.
     */
    public static int getIntType(String type) {
        switch (type) {
            case "jingxuan_zhongbangtuijan":
            case "jingxuan_benzhouqiangtui":
            case "nanpin_nanpinjingdian":
            case "nanpin_sirendingzhi":
            case "nvpin_lijian":
            case "nvpin_jingdian":
                return 1;
            case "jingxuan_jingxuanhaoshu":
            case "nanpin_wanjiejingdian":
            case "nanpin_dushishenghuo":
            case "nanpin_huanfenlei_2":
            case "nvpin_quanben":
            case "nvpin_gongweiqingchou":
            case "nvpin_huanfenlei_1":
                return 2;
            case "jingxuan_wanjiejingdian":
                return 3;
            case "jingxuan_zhongjiyouhuo":
                return 10;
            case "jingxuan_zhuanti_small":
                return 5;
            case "jingxuan_renqizhuanqu":
            case "nanpin_xuanhuankehuan":
            case "nanpin_huanfenlei_1":
            case "nvpin_zongcaihaomen":
            case "nvpin_huanfenlei_2":
                return 8;
            case "jingxuan_xinshuqiangxian":
                return 4;
            case "jingxuan_quanzhanchangdu":
            case "nvpin_jiakonglishi":
            case "nvpin_huanfenlei_3":
                return 6;
            case "jingxuan_remenbiaoqian":
            case "nanpin_remenbiaoqian":
            case "nvpin_remenbiaoqian":
                return 7;
            case "nanpin_benzhouresou":
            case "nvpin_benzhouresou":
                return 11;
            case "nanpin_renqizhuanqu":
            case "nvpin_renqizhuanqu":
                return 12;
            case "nanpin_remenfenlei":
            case "nvpin_remenfenlei":
                return 13;
            case "nanpin_huanfenlei_3":
                return 14;
            default:
                return 0;
        }
    }


    /**
     * Seven "jingpin_" keys get 1 to 7 in order, while jingpin_xinshuqiangxian and six
     * nanpin/nvpin keys share 8. Anything else falls out of the switch to 0, and null throws
     * NullPointerException.
     */
    public static int getIntSelectType(String type) {
        switch (type) {
            case "jingpin_zhubiantuijian":
                return 1;
            case "jingpin_zhijianjingpin":
                return 2;
            case "jingpin_huobaowanjie":
                return 3;
            case "jingpin_dashenjiadao":
                return 4;
            case "jingpin_yipinhongwen":
                return 5;
            case "jingpin_zhubiantuijian_3_1_0":
                return 6;
            case "jingpin_dujiajingxuan":
                return 7;
            case "jingpin_xinshuqiangxian":
            case "nanpin_zhongbangtuijian":
            case "nanpin_dujiajingxuan":
            case "nanpin_xinshuqiangxian":
            case "nvpin_xiaobiantuijian":
            case "nvpin_nvshengjingpin":
            case "nvpin_xinshuqiangxian":
                return 8;
        }
        return 0;
    }

    /**
     * Stores the adapter, index and shared list along with the item, so the loaders below can put
     * a fresh item back in the same slot. Returns null when Utils.isEmptyList reports the list
     * empty, and list.get throws IndexOutOfBoundsException for a position outside the list.
     */
    public static ItemRefreshBean getItemRefreshBean(int tabType, int position, List<SelectedBean> list, RecyclerView.Adapter adapter) {
        if (Utils.isEmptyList(list))
            return null;
        ItemRefreshBean refreshBean = new ItemRefreshBean();
        SelectedBean item = list.get(position);
        refreshBean.adapter = adapter;
        refreshBean.pos = position;
        refreshBean.type = item.type;
        refreshBean.selectionName = item.name;
        refreshBean.subTitle = item.sub_name;
        refreshBean.selectedItem = item;
        refreshBean.list = list;
        refreshBean.tabType = tabType;
        // tab types: 0 selected, 2 male, 3 female
        if (tabType == 0) {
            refreshBean.selectionIcon = R.mipmap.ic_selected_indicator;
        } else if (tabType == 2) {
            refreshBean.selectionIcon = R.mipmap.ic_male_indicator;
        } else if (tabType == 3) {
            refreshBean.selectionIcon = R.mipmap.ic_female_indicator;
        }
        // A tabType other than 0, 2 or 3 leaves selectionIcon unassigned.
        return refreshBean;
    }


    /**
     * Advances the page and stores it back as a string, wrapping around. With cur_page "2" and
     * total_page 3 it returns 3 and stores "3"; on the next call 3 >= 3, so it stores "1" and
     * returns 1. Without page_info it returns 1 and changes nothing, and a non-numeric cur_page
     * makes parseInt throw NumberFormatException.
     */
    public static int updateItemPage(ItemRefreshBean itemRefreshBean) {
        int curPage = 1;
        if (itemRefreshBean.selectedItem.page_info == null) {
            return curPage;
        }
        curPage = Integer.parseInt(itemRefreshBean.selectedItem.page_info.cur_page);

        // A total_page of 0 or less also takes this branch, so such a module stays on page 1.
        if (curPage >= (itemRefreshBean.selectedItem.page_info.total_page)) {
            itemRefreshBean.selectedItem.page_info.cur_page = "1";
            return 1;
        } else {
            curPage++;
            itemRefreshBean.selectedItem.page_info.cur_page = String.valueOf(curPage);
        }
        return curPage;
    }


    /**
     * Passes no callback, so results and errors go to iRefresh, which must then be non-null.
     */
    public static void refreshModuleInfos(ItemRefreshBean itemRefreshBean, IRefresh<SelectedBean> iRefresh, BookCityPresenter presenter) {
        refreshModuleInfos(itemRefreshBean, iRefresh, null, presenter);
    }


    /**
     * Reloads the module's data and replaces the item at its position in the list.
     */
    public static void refreshModuleInfos(final ItemRefreshBean itemRefreshBean, final IRefresh<SelectedBean> iRefresh, final INetCommCallback<SelectedBean> callback, BookCityPresenter presenter) {
        // A null bean is ignored: no request is made and neither callback nor iRefresh is told
        // anything.
        if (itemRefreshBean == null) {
            return;
        }
        presenter.getSelectedItem(itemRefreshBean, new INetCommCallback<SelectedBean>() {
            @Override
            public void onResponse(SelectedBean pageSelectedBean) {
                // The bean and the shared list are updated before anyone is notified, so a
                // listener already sees the new item, and the same bean serves the next reload.
                itemRefreshBean.selectedItem = pageSelectedBean;
                itemRefreshBean.list.set(itemRefreshBean.pos, pageSelectedBean);
                // callback takes precedence; iRefresh is used only when callback is null and must
                // then be non-null.
                if (callback != null) {
                    callback.onResponse(pageSelectedBean);
                } else {
                    iRefresh.refresh(pageSelectedBean, itemRefreshBean);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                } else {
                    iRefresh.onError(code, error);
                }


            }
        });
    }

    /**
     * Asks the presenter for a replacement module from the male switch call without passing the
     * bean, then puts the response into the bean's slot.
     */
    public static void switchMaleCategory(final ItemRefreshBean itemRefreshBean, final IRefresh<SelectedBean> iRefresh, final INetCommCallback<SelectedBean> callback, BookCityPresenter presenter) {
        if (itemRefreshBean == null) {
            return;
        }
        presenter.getMaleSwitchCategory(new INetCommCallback<SelectedBean>() {
            @Override
            public void onResponse(SelectedBean pageSelectedBean) {
                // Keeps the slot's original type; without this the slot would take whatever type
                // the response carries.
                pageSelectedBean.type = itemRefreshBean.type;
                itemRefreshBean.selectedItem = pageSelectedBean;
                itemRefreshBean.list.set(itemRefreshBean.pos, pageSelectedBean);
                if (callback != null) {
                    callback.onResponse(pageSelectedBean);
                } else {
                    iRefresh.refresh(pageSelectedBean, itemRefreshBean);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                } else {
                    iRefresh.onError(code, error);
                }
            }
        });
    }


    /**
     * Female counterpart of switchMaleCategory, with the same type copy, write-back and
     * notification order.
     */
    public static void switchFemaleCategory(final ItemRefreshBean itemRefreshBean, final IRefresh<SelectedBean> iRefresh, final INetCommCallback<SelectedBean> callback, BookCityPresenter presenter) {
        if (itemRefreshBean == null) {
            return;
        }
        presenter.getFemaleSwitchCategory(new INetCommCallback<SelectedBean>() {
            @Override
            public void onResponse(SelectedBean pageSelectedBean) {
                pageSelectedBean.type = itemRefreshBean.type;
                itemRefreshBean.selectedItem = pageSelectedBean;
                itemRefreshBean.list.set(itemRefreshBean.pos, pageSelectedBean);
                if (callback != null) {
                    callback.onResponse(pageSelectedBean);
                } else {
                    iRefresh.refresh(pageSelectedBean, itemRefreshBean);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                } else {
                    iRefresh.onError(code, error);
                }
            }
        });
    }

    /**
     * Like the other loaders, errors go to callback when it is given, and otherwise to iRefresh.
     */
    public static void getHotLabel(final ItemRefreshBean itemRefreshBean, final IRefresh<SelectedBean> iRefresh, final INetCommCallback<SelectedBean> callback, BookCityPresenter presenter) {
        if (itemRefreshBean == null) {
            return;
        }
        presenter.getHotLabel(itemRefreshBean, new INetCommCallback<SelectedBean>() {
            @Override
            public void onResponse(SelectedBean pageSelectedBean) {
                // Unlike the switch methods, this keeps the type returned by the presenter instead
                // of restoring itemRefreshBean.type.
                itemRefreshBean.selectedItem = pageSelectedBean;
                itemRefreshBean.list.set(itemRefreshBean.pos, pageSelectedBean);
                if (callback != null) {
                    callback.onResponse(pageSelectedBean);
                } else {
                    iRefresh.refresh(pageSelectedBean, itemRefreshBean);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                } else {
                    iRefresh.onError(code, error);
                }
            }
        });
    }

    /**
     * Passes a null wraplist, so the result always uses the first-page layout with a head row.
     */
    public static List<WrapBookInfo> WrapBookInfo(int curPage, List<BookInfo> bookInfos, int headSize, int totalPage) {
        return WrapBookInfo(curPage, null, bookInfos, headSize, totalPage);
    }

    /**
     * Returns a new list and only checks wraplist for emptiness, never adding to it, so the caller
     * must append or replace. On a later page with existing rows, each book becomes a type-2 row
     * carrying totalPage. Otherwise one type-1 row takes the first min(headSize, size) books and
     * the rest follow as type-2 rows: 7 books with headSize 3 give a head of 3 plus 4 rows, 5
     * entries in all. A null bookInfos throws NullPointerException.
     */
    public static List<WrapBookInfo> WrapBookInfo(int curPage, List<WrapBookInfo> wraplist, List<BookInfo> bookInfos, int headSize, int totalPage) {
        int size = headSize;
        List<WrapBookInfo> tempList = new ArrayList<>();
        // type 1: head group of books, type 2: single book
        if (curPage != 1 && !Utils.isEmptyList(wraplist)) {
            for (int i = 0; i < bookInfos.size(); i++) {
                WrapBookInfo wrapBookInfo = new WrapBookInfo();
                wrapBookInfo.type = 2;
                wrapBookInfo.item = bookInfos.get(i);
                wrapBookInfo.totalPage = totalPage;
                tempList.add(wrapBookInfo);
            }
        } else {
            WrapBookInfo wrapBookInfo = new WrapBookInfo();
            wrapBookInfo.totalPage = totalPage;
            wrapBookInfo.type = 1;
            wrapBookInfo.items = new ArrayList<>();
            // Clamps the head size: 2 books with headSize 3 fill the head with 2 and add no single
            // rows, and an empty page still yields one empty head row.
            if (size > bookInfos.size()) {
                size = bookInfos.size();
            }
            for (int i = 0; i < size; i++) {
                wrapBookInfo.items.add(bookInfos.get(i));
            }
            tempList.add(wrapBookInfo);
            for (int i = size; i < bookInfos.size(); i++) {
                WrapBookInfo wrapBookInfo1 = new WrapBookInfo();
                wrapBookInfo1.type = 2;
                wrapBookInfo1.item = bookInfos.get(i);
                tempList.add(wrapBookInfo1);
            }
        }
        return tempList;
    }

    /**
     * Inflated with a null parent, so the root's layout_* attributes are not applied. Padding, in
     * pixels, is set only when header or footer is non-zero, and it zeroes left and right padding.
     */
    public static View addEmptyFooter(Context context, int header, int footer) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_empty_footer_layout, null);
        if (footer != 0 || header != 0) {
            view.findViewById(R.id.root_footer).setPadding(0, header, 0, footer);
        }
        return view;
    }

    /**
     * Colours only the first occurrence of num's digits. For "Page 3 of 12" and num 12 the span
     * covers indexes 10 to 12, while num 1 would colour just the "1" inside "12". When the digits
     * are absent the text is set without styling.
     */
    public static void showHighLightNum(TextView tv, String str, int num) {
        SpannableString spannableString = new SpannableString(str);
        String numStr = String.valueOf(num);
        int index = str.indexOf(numStr);
        if (index > -1) {
            spannableString.setSpan(new ForegroundColorSpan(tv.getContext().getResources().getColor(R.color.theme)),
                    index, index + numStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    public static void rotate(View change) {
        if (change == null) {
            return;
        }
        // Clearing first makes a repeated call restart the spin instead of leaving the old
        // animation attached.
        change.clearAnimation();
        Animation rotate = AnimationUtils.loadAnimation(change.getContext(), R.anim.anim_selected_swtich);
        change.startAnimation(rotate);
    }

    /**
     * The cancel runs on the main thread 550 ms after the call, so a spin started by rotate keeps
     * running for that time. If no animation is attached by then, nothing happens.
     */
    public static void rotateCancel(final View change) {
        if (change == null) {
            return;
        }
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Animation rotate = change.getAnimation();
                if (rotate != null) {
                    rotate.cancel();
                    change.clearAnimation();
                }
            }
        }, 550, TimeUnit.MILLISECONDS);

    }
}

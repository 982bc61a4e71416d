package com.renmelio.ksgb.fastread;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.module.bookcity.bean.BookDetailsBean;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.BookCityService;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.renmelio.ksgb.fastread.TestHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own network stack (RetrofitHelper / SimpleRetrofit with its common-parameter
 * interceptor) against the backend stand-in on the app's host setting, 127.0.0.1:18321.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendStubTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // BindHelper.regiserByDeviceId only registers with READ_PHONE_STATE; the device id is the IMEI
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        UserUtils.saveUserId("");
    }

    @Test
    public void deviceRegistrationStoresTheSameUserIdEachTime() {
        BindHelper.regiserByDeviceId();
        waitFor(UserUtils::isLogin);
        String userId = UserUtils.getUserId();

        // forget the id on the device and register the same device again
        UserUtils.saveUserId("");
        BindHelper.regiserByDeviceId();
        waitFor(UserUtils::isLogin);
        assertEquals(userId, UserUtils.getUserId());
    }

    @Test
    public void unknownBookIsReportedAsAFailure() {
        final int[] errorCode = {0};
        final boolean[] answered = {false};
        RetrofitHelper.getInstance().createService(BookCityService.class).getBookDetails("999999")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BookDetailsBean>() {
                    @Override
                    public void onResponse(BaseResult<BookDetailsBean> result, BookDetailsBean bean, Disposable d) {
                        answered[0] = true;
                    }

                    @Override
                    public void onError(int code, String message) {
                        errorCode[0] = code;
                    }
                });
        waitFor(() -> errorCode[0] != 0 || answered[0]);
        assertFalse(answered[0]);
        // the server's own status, not the client's -1 for a failed transport
        assertEquals(StubServer.BOOK_OFFLINE, errorCode[0]);
    }
}

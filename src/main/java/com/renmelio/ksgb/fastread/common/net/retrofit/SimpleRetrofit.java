/*
 * Main API client. Its base URL is a custom host when one is set, otherwise a host from resources
 * chosen by the novel source. Its OkHttp client allows only the listed TLS versions and cipher
 * suites and still permits plain http. Instances are cached per novel source through
 * BaseRetrofit.getInstance.
 */
package com.renmelio.ksgb.fastread.common.net.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;

import java.util.Arrays;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class SimpleRetrofit extends BaseRetrofit {

    public static SimpleRetrofit getInstance() {
        return getInstance("0");
    }

    public static SimpleRetrofit getInstance(String novelSource) {
        return BaseRetrofit.getInstance(SimpleRetrofit.class, novelSource, () -> new SimpleRetrofit(novelSource));
    }

    /**
     * These host fields have no initializers. An initializer would run after the superclass
     * constructor and overwrite the value getBaseUrl assigned there.
     */
    private String mMainHost;//主域名

    private String mCustomHost;//自定义域名

    protected SimpleRetrofit() {
        super();
    }
    protected SimpleRetrofit(String novelSource) {
        super(novelSource);
    }

    @Override
    protected String getBaseUrl() {
        // Recomputed on each call, including the call made from the superclass constructor and the
        // one made on every service lookup.
        mMainHost = getHostDomain(Xutils.getContext());
        // A non-empty mCustomHost wins. During construction it is still null, so the main host is
        // used.
        return TextUtils.isEmpty(mCustomHost) ? mMainHost : mCustomHost;
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        handleSsl(builder);
        return builder;
    }

    /**
     * 处理TLS1.2；host 设置为 http 地址时（如本机的后端）走明文
     *
     * @param builder
     */
    private void handleSsl(OkHttpClient.Builder builder) {
        // OkHttp uses the CLEARTEXT spec for http URLs and the TLS spec for https; without
        // CLEARTEXT, an http host would be refused. Only the versions and suites that the device's
        // socket also supports are enabled.
        builder.connectionSpecs(Arrays.asList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2, TlsVersion.TLS_1_0)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256
                )
                .build(), ConnectionSpec.CLEARTEXT));
    }

    /**
     * 获取域名
     *
     * @param context
     * @return
     */
    private String getHostDomain(Context context) {

        // url starts empty, so the host resource is always loaded first. Source "1" then replaces
        // it with yw_host, and any other source, including "0" and null, keeps host.
        String url = "";
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.host);
        }
        if ("1".equals(mNovelSource)) {
            url = context.getString(R.string.yw_host);
        }
        return url;
    }
}

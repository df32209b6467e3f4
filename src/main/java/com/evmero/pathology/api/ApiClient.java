/*
 * A static client for the pathology server's API. Each public method wraps a request bean in
 * HttpRequestParams and hands it to httpRequest with a fixed endpoint and an optional map of
 * files. httpRequest sends the request as a POST form through post, then turns the JSON reply into
 * the Result type captured by the caller's ResultListener subclass. Transport failures and
 * unparsable bodies are also turned into that same type, with a negative error code, so every path
 * ends in onResult. No state is shared between calls, because every request and download builds
 * its own HttpUtils.
 */
package com.evmero.pathology.api;

import com.evmero.log.LogManager;
import com.evmero.pathology.AppContext;
import com.evmero.pathology.bean.Ad;
import com.evmero.pathology.bean.Cases;
import com.evmero.pathology.bean.Comment;
import com.evmero.pathology.bean.CorrectCasesDetail;
import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.bean.DiscussionComment;
import com.evmero.pathology.bean.Document;
import com.evmero.pathology.bean.Favorites;
import com.evmero.pathology.bean.FeedBack;
import com.evmero.pathology.bean.HttpRequestDataBase;
import com.evmero.pathology.bean.HttpRequestParams;
import com.evmero.pathology.bean.Lecture;
import com.evmero.pathology.bean.LikeDiscussionParams;
import com.evmero.pathology.bean.Login;
import com.evmero.pathology.bean.LoginHospitalParams;
import com.evmero.pathology.bean.MedicalReport;
import com.evmero.pathology.bean.Meeting;
import com.evmero.pathology.bean.News;
import com.evmero.pathology.bean.QueryCasesParams;
import com.evmero.pathology.bean.QueryCommentParams;
import com.evmero.pathology.bean.QueryDetailParams;
import com.evmero.pathology.bean.QueryDocumentParams;
import com.evmero.pathology.bean.QueryFavoritesParams;
import com.evmero.pathology.bean.QueryMeetingParams;
import com.evmero.pathology.bean.QueryPageParams;
import com.evmero.pathology.bean.QueryReportParams;
import com.evmero.pathology.bean.Register;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.UploadImg;
import com.evmero.pathology.bean.User;
import com.evmero.pathology.uitls.TDevice;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class ApiClient {

    public static final String UTF_8 = "UTF-8";
    public static final String DESC = "descend";
    public static final String ASC = "ascend";
    public static final int UPLOAD_SPEED_WIFI = 512000;
    public static final int UPLOAD_SPEED_MOBILE = 100000;

    public ApiClient() {
    }

    /**
     * Sends a freshly constructed HttpRequestDataBase holding no caller data, so the server
     * receives the time, key and data fields that post always adds, with nothing else.
     */
    public static void installed(final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/installed", new HttpRequestParams<HttpRequestDataBase>(new HttpRequestDataBase()), null, resultListener);
    }

    /**
     * The same Register bean serves the SMS-code, register and change-password calls. Only the
     * endpoint differs. With a Serializable type argument, the reply's data is not mapped onto any
     * specific bean.
     */
    public static void getSmsCode(final Register params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/registersms", new HttpRequestParams<Register>(params), null, resultListener);
    }

    public static void register(final Register params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/register", new HttpRequestParams<Register>(params), null, resultListener);
    }

    public static void perfectUserInfo(final User params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/perfectinfo", new HttpRequestParams<User>(params), null, resultListener);
    }

    public static void changePassword(final Register params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/updatepassword", new HttpRequestParams<Register>(params), null, resultListener);
    }

    /**
     * The listener's Result<User> type argument makes fastjson map the reply's data onto a User.
     */
    public static void login(final Login params, final ResultListener<Result<User>> resultListener) {
        httpRequest("http://api.pathology.example/api/login", new HttpRequestParams<Login>(params), null, resultListener);
    }

    /**
     * Each key in files becomes a form field name for its file. Because files is not null here,
     * post also scales the timeout to the number of entries.
     */
    public static void uploadUserPortrait(final HttpRequestDataBase params, final Map<String, File> files, final ResultListener<Result<String>> resultListener) {
        httpRequest("http://api.pathology.example/api/uploadheadimage", new HttpRequestParams<HttpRequestDataBase>(params), files, resultListener);
    }

    public static void queryUser(final HttpRequestDataBase params, final ResultListener<Result<User>> resultListener) {
        httpRequest("http://api.pathology.example/api/getuserinfo", new HttpRequestParams<HttpRequestDataBase>(params), null, resultListener);
    }

    public static void updateUser(final User params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/updateuserinfo", new HttpRequestParams<User>(params), null, resultListener);
    }

    public static void getIndexAds(final HttpRequestDataBase params, final ResultListener<Result<ArrayList<Ad>>> resultListener) {
        httpRequest("http://api.pathology.example/api/homepicture", new HttpRequestParams<HttpRequestDataBase>(params), null, resultListener);
    }

    public static void getRecommendedLecture(final HttpRequestDataBase params, final ResultListener<Result<Lecture>> resultListener) {
        httpRequest("http://api.pathology.example/api/homelecture", new HttpRequestParams<HttpRequestDataBase>(params), null, resultListener);
    }

    public static void getNews(final QueryPageParams params, final ResultListener<Result<ArrayList<News>>> resultListener) {
        httpRequest("http://api.pathology.example/api/homeinfo", new HttpRequestParams<QueryPageParams>(params), null, resultListener);
    }

    public static void addComment(final Comment params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/addcomment", new HttpRequestParams<Comment>(params), null, resultListener);
    }

    public static void getComments(final QueryCommentParams params, final ResultListener<Result<ArrayList<Comment>>> resultListener) {
        httpRequest("http://api.pathology.example/api/listcomment", new HttpRequestParams<QueryCommentParams>(params), null, resultListener);
    }

    public static void loginHospital(final LoginHospitalParams params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/medreportcheckuser", new HttpRequestParams<LoginHospitalParams>(params), null, resultListener);
    }

    /**
     * Catalog 0, 1 and 2 pick the barcode, time and name endpoints. Any other value keeps the
     * barcode endpoint, because url starts with it and the default branch leaves it unchanged.
     */
    public static void queryReport(final QueryReportParams params, final ResultListener<Result<ArrayList<MedicalReport>>> resultListener) {
        String url = "http://api.pathology.example/api/medreportgetlistbybarcode";
        switch (params.getCatalog()) {
            case 0: {
                url = "http://api.pathology.example/api/medreportgetlistbybarcode";
                break;
            }
            case 1: {
                url = "http://api.pathology.example/api/medreportgetlistbytime";
                break;
            }
            case 2: {
                url = "http://api.pathology.example/api/medreportgetlistbyname";
                break;
            }
            default:
                break;
        }
        // the by-time query wraps the report list in an extra result layer
        if (params.getCatalog() == 1) {
            // This anonymous listener declares the doubly wrapped type, so ResultListener captures
            // Result<Result<ArrayList<MedicalReport>>> and fastjson parses the extra layer. The
            // inner result is then handed to the caller's listener.
            httpRequest(url, new HttpRequestParams<QueryReportParams>(params), null, new ResultListener<Result<Result<ArrayList<MedicalReport>>>>() {

                @Override
                public void onResult(Result<Result<ArrayList<MedicalReport>>> result) {
                    // The inner result is null whenever the reply had no data. This includes the
                    // fallbacks httpRequest builds on failure or parse error, whose data is never
                    // set. A blank Result is created so the error fields still reach the caller.
                    Result<ArrayList<MedicalReport>> tmpResult = result.getData();
                    if (tmpResult == null) {
                        tmpResult = new Result<ArrayList<MedicalReport>>();
                    }
                    // The outer layer's error code and message overwrite any on the inner result,
                    // so the caller sees the status of the whole reply.
                    tmpResult.setErrorCode(result.getErrorCode());
                    tmpResult.setErrorMessage(result.getErrorMessage());
                    resultListener.onResult(tmpResult);
                }

            });

        } else {
            httpRequest(url, new HttpRequestParams<QueryReportParams>(params), null, resultListener);
        }
    }

    /**
     * Builds a GET address for the report detail page rather than sending a request. It carries
     * the same time and key values that post sends as body fields, taken from a default
     * HttpRequestParams, followed by the given id as passed.
     */
    public static String genReportUrl(String id) {

        HttpRequestParams<Serializable> params = new HttpRequestParams<Serializable>();
        long time = params.getTime();
        String key = params.getKey();
        return "http://api.pathology.example/html/reportdetail" + "?time=" + time + "&key=" + key + "&id=" + id;
    }

    public static void getDocuments(final QueryDocumentParams params, final ResultListener<Result<ArrayList<Document>>> resultListener) {
        httpRequest("http://api.pathology.example/api/listliterature", new HttpRequestParams<QueryDocumentParams>(params), null, resultListener);
    }

    public static void getMeetings(final QueryMeetingParams params, final ResultListener<Result<ArrayList<Meeting>>> resultListener) {
        httpRequest("http://api.pathology.example/api/listmeeting", new HttpRequestParams<QueryMeetingParams>(params), null, resultListener);
    }

    public static void getCases(final QueryCasesParams params, final ResultListener<Result<ArrayList<Cases>>> resultListener) {
        httpRequest("http://api.pathology.example/api/listcases", new HttpRequestParams<QueryCasesParams>(params), null, resultListener);
    }

    public static void searchCases(final QueryPageParams params, final ResultListener<Result<ArrayList<Cases>>> resultListener) {
        httpRequest("http://api.pathology.example/api/searchcases", new HttpRequestParams<QueryPageParams>(params), null, resultListener);
    }

    /**
     * Detail lookups for cases, lectures and discussions all take QueryDetailParams and expect a
     * single bean, not a list, in data.
     */
    public static void getCasesDetail(final QueryDetailParams params, final ResultListener<Result<Cases>> resultListener) {
        httpRequest("http://api.pathology.example/api/viewcases", new HttpRequestParams<QueryDetailParams>(params), null, resultListener);
    }

    public static void correctCasesDetail(final CorrectCasesDetail params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/correct", new HttpRequestParams<CorrectCasesDetail>(params), null, resultListener);
    }

    public static void getLectures(final QueryPageParams params, final ResultListener<Result<ArrayList<Lecture>>> resultListener) {
        httpRequest("http://api.pathology.example/api/listlecture", new HttpRequestParams<QueryPageParams>(params), null, resultListener);
    }

    public static void searchLectures(final QueryPageParams params, final ResultListener<Result<ArrayList<Lecture>>> resultListener) {
        httpRequest("http://api.pathology.example/api/searchlecture", new HttpRequestParams<QueryPageParams>(params), null, resultListener);
    }

    public static void getLectureDetail(final QueryDetailParams params, final ResultListener<Result<Lecture>> resultListener) {
        httpRequest("http://api.pathology.example/api/viewlecture", new HttpRequestParams<QueryDetailParams>(params), null, resultListener);
    }

    public static void getDiscussions(final QueryPageParams params, final ResultListener<Result<ArrayList<Discussion>>> resultListener) {
        httpRequest("http://api.pathology.example/api/listdiscuss", new HttpRequestParams<QueryPageParams>(params), null, resultListener);
    }

    public static void getDiscussionDetail(final QueryDetailParams params, final ResultListener<Result<Discussion>> resultListener) {
        httpRequest("http://api.pathology.example/api/viewdiscuss", new HttpRequestParams<QueryDetailParams>(params), null, resultListener);
    }

    public static void searchDiscussions(final QueryPageParams params, final ResultListener<Result<ArrayList<Discussion>>> resultListener) {
        httpRequest("http://api.pathology.example/api/searchdiscuss", new HttpRequestParams<QueryPageParams>(params), null, resultListener);
    }

    /**
     * Like the portrait upload, this attaches files as multipart fields, so the timeout scales
     * with the number of entries in the map.
     */
    public static void addDiscussion(final Discussion params, final Map<String, File> files, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/adddiscuss", new HttpRequestParams<Discussion>(params), files, resultListener);
    }

    public static void likeDiscussion(final LikeDiscussionParams params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/adddiscussclick", new HttpRequestParams<LikeDiscussionParams>(params), null, resultListener);
    }

    public static void addDiscussionComment(final DiscussionComment params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/adddiscusscomment", new HttpRequestParams<DiscussionComment>(params), null, resultListener);
    }

    public static void getDiscussionComments(final QueryCommentParams params, final ResultListener<Result<ArrayList<DiscussionComment>>> resultListener) {
        httpRequest("http://api.pathology.example/api/listdiscusscomments", new HttpRequestParams<QueryCommentParams>(params), null, resultListener);
    }

    public static void getUserDiscussions(final QueryPageParams params, final ResultListener<Result<ArrayList<Discussion>>> resultListener) {
        httpRequest("http://api.pathology.example/api/mydiscuss", new HttpRequestParams<QueryPageParams>(params), null, resultListener);
    }

    public static void getUserReviewedDiscussions(final QueryPageParams params, final ResultListener<Result<ArrayList<Discussion>>> resultListener) {
        httpRequest("http://api.pathology.example/api/mydiscusscomments", new HttpRequestParams<QueryPageParams>(params), null, resultListener);
    }

    public static void uploadImg(final HttpRequestDataBase params, final Map<String, File> files, final ResultListener<Result<UploadImg>> resultListener) {
        httpRequest("http://api.pathology.example/api/uploadimage", new HttpRequestParams<HttpRequestDataBase>(params), files, resultListener);
    }

    /**
     * Also passes a files map through to post. Null is accepted and leaves the request as a plain
     * form post with the library's default timeout.
     */
    public static void getImg(final UploadImg params, final Map<String, File> files, final ResultListener<Result<UploadImg>> resultListener) {
        httpRequest("http://api.pathology.example/api/getPhoto", new HttpRequestParams<UploadImg>(params), files, resultListener);
    }

    public static void feedback(final FeedBack params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/feedback", new HttpRequestParams<FeedBack>(params), null, resultListener);
    }

    /**
     * The reply's data is parsed as an Integer, unlike unfavorite, whose data is left untyped.
     */
    public static void favorite(final Favorites params, final ResultListener<Result<Integer>> resultListener) {
        httpRequest("http://api.pathology.example/api/addcollection", new HttpRequestParams<Favorites>(params), null, resultListener);
    }

    public static void unfavorite(final Favorites params, final ResultListener<Result<Serializable>> resultListener) {
        httpRequest("http://api.pathology.example/api/delcollection", new HttpRequestParams<Favorites>(params), null, resultListener);
    }

    public static void getFavorites(final QueryFavoritesParams params, final ResultListener<Result<ArrayList<Favorites>>> resultListener) {
        httpRequest("http://api.pathology.example/api/listcollection", new HttpRequestParams<QueryFavoritesParams>(params), null, resultListener);
    }

    /**
     * Bypasses post entirely, so no time, key or data fields are sent. The file at url is written
     * to the target path, and the library's handler for the transfer is returned to the caller.
     */
    public static HttpHandler<File> downloadBitmap(String url, String target, RequestCallBack<File> callBack) {
        HttpUtils http = new HttpUtils();
        return http.download(url, target, callBack);
    }

    /**
     * The casts from fastjson's Object result to T are unchecked. They hold only because the type
     * passed to parseObject is the listener's own captured type argument, which is T.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Serializable> void httpRequest(final String url, final HttpRequestParams<? extends Serializable> httpRequestParams, Map<String, File> files, final ResultListener<T> listener) {
        LogManager.i("url=" + url);
        // The request callback is typed to String, so post delivers the raw response body here and
        // all JSON handling stays in this method.
        post(url, httpRequestParams, files, new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Upload and download progress goes straight to the listener, whose default
                // onLoading ignores it.
                listener.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogManager.i("result=" + result);
                T t = null;
                try {
                    // Parsing uses the listener's captured Type, so generic arguments such as
                    // ArrayList<News> shape the data field. A body that is not valid JSON, or does
                    // not fit that type, throws and lands in the catch.
                    t = (T) JSON.parseObject(result, listener.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback result is serialised and then parsed back through the
                    // listener's Type, so the object delivered is an instance of T, not a bare
                    // Result<Serializable>. Error code -2 marks a reply that arrived but could not
                    // be parsed.
                    Result<Serializable> errResult = new Result<Serializable>();
                    errResult.setErrorCode(-2);
                    errResult.setErrorMessage("\u63a5\u53e3\u6570\u636e\u89e3\u6790\u9519\u8bef\uff01");
                    t = (T) JSON.parseObject(JSON.toJSONString(errResult), listener.getType());
                }
                listener.onResult(t);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures get error code -1 and the library's message. They take the
                // same serialise-and-reparse path, so the listener's generic type is respected;
                // data stays unset.
                LogManager.e(msg, error);
                Result<Serializable> result = new Result<Serializable>();
                result.setErrorCode(-1);
                result.setErrorMessage(msg);
                T t = (T) JSON.parseObject(JSON.toJSONString(result), listener.getType());
                listener.onResult(t);
            }

        });
    }

    /**
     * Every request carries three form fields: time and key read from httpRequestParams, and data,
     * which is the wrapped bean serialised to a JSON string. The server never receives the bean's
     * fields individually.
     */
    private static <T> void post(String url, HttpRequestParams<? extends Serializable> httpRequestParams, Map<String, File> files, RequestCallBack<T> callBack) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("time", String.valueOf(httpRequestParams.getTime()));
        params.addBodyParameter("key", httpRequestParams.getKey());
        params.addBodyParameter("data", JSON.toJSONString(httpRequestParams.getData()));
        // With no files, the timeout is left at the library default. Only multipart requests get
        // the scaled timeout.
        if (files != null) {
            long fileSize = 0;
            for (Map.Entry<String, File> entry : files.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
                File f = entry.getValue();
                if (f.isFile()) {
                    fileSize += f.length();
                }
            }
            // timeout scales with the number of uploaded files
            if (TDevice.getNetworkType() == 1) {
                // For example, three files give a timeout of 3 × 30 × 1000 = 90,000 ms when
                // getNetworkType returns 1, and 3 × 60 × 1000 = 180,000 ms otherwise. An empty map
                // yields 0.
                http.configTimeout(files.size() * 30 * 1000);
            } else {
                http.configTimeout(files.size() * 60 * 1000);
            }
        }
        // All endpoints are reached by POST. The callback passed in by httpRequest receives the
        // body as a String.
        http.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    /**
     * Loads a certificate from the app's assets and places it in an empty PKCS12 key store from
     * the BC provider. It then registers an SSLSocketFactory built on that store for ports 443 and
     * 80 in the given client's scheme registry. Any exception is printed and swallowed. If the
     * failure comes before the register calls, the registry is left unchanged.
     */
    private static void initSSL(HttpClient httpClient) {
        try {
            InputStream ins = AppContext.getContext().getAssets().open("pathology.cer"); // 下载的证书放到项目中的assets目录中
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            Certificate cer = cerFactory.generateCertificate(ins);
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            // Loading with null arguments initialises an empty key store. This is required before
            // setCertificateEntry, which throws on a store that has not been loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", cer);

            SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
            Scheme schs = new Scheme("https", socketFactory, 443);
            Scheme sch = new Scheme("http", socketFactory, 80); //support both http and https
            httpClient.getConnectionManager().getSchemeRegistry().register(schs);
            httpClient.getConnectionManager().getSchemeRegistry().register(sch);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers must subclass this directly with a concrete type argument, usually as an anonymous
     * class such as new ResultListener<Result<User>>() {}. The constructor reads that argument
     * from the generic superclass. A raw subclass, or a further subclass of a non-generic listener
     * class, has a plain Class there, and the cast throws ClassCastException.
     */
    public static abstract class ResultListener<T extends Serializable> {

        /**
         * Captured once at construction and used by httpRequest for every parse, including the
         * error fallbacks.
         */
        private final Type type;

        protected ResultListener() {
            Type superClass = getClass().getGenericSuperclass();
            type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        }

        public Type getType() {
            return type;
        }

        /**
         * Does nothing by default. It is only forwarded progress, so overriding it is optional.
         */
        public void onLoading(long total, long current, boolean isUploading) {
        }

        /**
         * httpRequest's success and failure paths each call this once, with either the parsed
         * reply or a fallback carrying error code -1 or -2. Callers therefore distinguish outcomes
         * by the error code, not by which method fires.
         */
        public abstract void onResult(T result);

    }
}

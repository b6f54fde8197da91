/*
 * Builds every game-server request as a POST to host plus "/api/" plus a path, with all parameters
 * gathered into one JSON object sent as the single form field "data". Most methods just return the
 * RequestLiveData produced by post for the caller to observe. fishMoney and fishCoin chain two
 * requests with Transformations.switchMap: they first fetch an encrypted fish id, then send its
 * decrypted value. updateFeedBack alone observes its own request and copies the returned
 * attribution fields into AppSettings.
 */
package com.selmero.cattle.http

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.alibaba.fastjson.JSONObject
import com.wnl.core.http.HttpResp
import com.wnl.core.http.RequestLiveData
import com.wnl.core.http.cache.CacheMode
import com.selmero.cattle.App
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.bean.CashConfigBean
import com.selmero.cattle.bean.CashRecordBean
import com.selmero.cattle.bean.CashResultBean
import com.selmero.cattle.bean.CattleListBean
import com.selmero.cattle.bean.CompleteAdBean
import com.selmero.cattle.bean.ConfigBean
import com.selmero.cattle.bean.ExchangeCashConfigBean
import com.selmero.cattle.bean.ExchangeCashResultBean
import com.selmero.cattle.bean.FeedEventBean
import com.selmero.cattle.bean.FeedResultBean
import com.selmero.cattle.bean.FishCoinBean
import com.selmero.cattle.bean.FishMoneyBean
import com.selmero.cattle.bean.HarvestCattleBean
import com.selmero.cattle.bean.HealthCattleBean
import com.selmero.cattle.bean.NotifyListBean
import com.selmero.cattle.bean.OpenBoxResultBean
import com.selmero.cattle.bean.PiggyTakeResult
import com.selmero.cattle.bean.SpeedOneResultBean
import com.selmero.cattle.bean.TaskListBean
import com.selmero.cattle.bean.TaskTakeResultBean
import com.selmero.cattle.bean.UnlockCattleBean
import com.selmero.cattle.bean.UpdateData
import com.selmero.cattle.user.LoginData
import com.selmero.core.utils.DeviceUtils
import com.selmero.core.utils.NetworkUtils
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

object Api
{
    // Returns a fixed true, so mapRequestData and decodeResult always take the AesUtils branch
    // rather than passing data through.
    private fun productionEnvironment(): Boolean = true

    // This getter runs on every access, so a changed AppSettings.apiHost applies to the next
    // request built. The constant is used only while apiHost is null.
    val host: String
        get() = AppSettings.apiHost ?: "https://api.game-server.example"

    fun mapRequestData(data: String): String {
        return if (productionEnvironment()) AesUtils.encrypt(data) else data
    }

    fun decodeResult(data: String): String {
        return if (productionEnvironment()) AesUtils.decrypt(data) else data
    }

    // The form body always has exactly one field, "data". Without a block it is empty. With a
    // block, the block fills a fresh JSONObject that is then serialised, so feedCattle(3) sends
    // data={"number":3}. The RequestLiveData is returned without further setup, so callers can
    // still chain options onto it, as notifyList does with cacheArgs.
    private fun <T> post(url: String, clazz: Class<T>, block: ((JSONObject) -> Unit)? = null): RequestLiveData<T> {
        val requestLiveData = RequestLiveData(host + "/api/$url", clazz)
        requestLiveData.method("POST")
            .contentType("application/x-www-form-urlencoded")
        if (block == null) {
            requestLiveData.formBody("data", "")
        } else {
            val jsonObject = JSONObject()
            block(jsonObject)
            requestLiveData.formBody("data", jsonObject.toJSONString())
        }
        return requestLiveData
    }

    //获取基础配置
    fun globalConfig(): RequestLiveData<ConfigBean> {
        return post("Common/config", ConfigBean::class.java)
    }

    fun fishId(desc: String): RequestLiveData<FishIdBean> {
        return post("Incident/GenFish", FishIdBean::class.java) {
            it["desc"] = desc
            // The timestamp is read while post runs the block to build the request, so it reflects
            // the moment fishId is called.
            it["timestamp"] = System.currentTimeMillis()
        }
    }

    // switchMap reruns this lambda on each emission from fishId. If the decrypted id is missing or
    // blank, it emits an immediate failed HttpResp carrying a Throwable, so observers get an error
    // instead of silence. Incident/Fish receives the decrypted id, not the raw value from the
    // first response.
    fun fishMoney(desc: String): LiveData<HttpResp<FishMoneyBean>> = Transformations.switchMap(fishId(desc)) {
        val realFishId = it.data?.data?.fishId?.let { fishId -> AesUtils.decrypt(fishId) }
        if (realFishId.isNullOrBlank()) {
            MutableLiveData<HttpResp<FishMoneyBean>>().also {
                it.value = HttpResp(null, null, false, Throwable("获取id失败"))
            }
        } else {
            post("Incident/Fish", FishMoneyBean::class.java) {
                it["fishId"] = realFishId
            }
        }
    }

    // Follows the same two-step flow as fishMoney, but targets Incident/FishCoin and also sends
    // coin, which is 200 when the caller omits it.
    fun fishCoin(desc: String, coin: Int = 200): LiveData<HttpResp<FishCoinBean>> = Transformations.switchMap(fishId(desc)) {
        val realFishId = it.data?.data?.fishId?.let { fishId -> AesUtils.decrypt(fishId) }
        if (realFishId.isNullOrBlank()) {
            MutableLiveData<HttpResp<FishCoinBean>>().also {
                it.value = HttpResp(null, null, false, Throwable("获取id失败"))
            }
        } else {
            post("Incident/FishCoin", FishCoinBean::class.java) {
                it["fishId"] = realFishId
                it["coin"] = coin
            }
        }
    }

    //牛列表
    fun cattleList(): RequestLiveData<CattleListBean> {
        return post("Cattle/listCattle", CattleListBean::class.java)
    }

    //解锁牛
    fun unlockCattle(number: Int): RequestLiveData<UnlockCattleBean> {
        return post("Cattle/unlock", UnlockCattleBean::class.java) {
            it["number"] = number
            // isAd is fixed to false here, whereas harvestCattle passes the caller's flag.
            it["isAd"] = false
        }
    }

    //喂养牛
    fun feedCattle(number: Int): RequestLiveData<FeedResultBean> {
        return post("Cattle/feed", FeedResultBean::class.java) {
            it["number"] = number
        }
    }

    //治疗牛
    fun healthCattle(number: Int): RequestLiveData<HealthCattleBean> {
        return post("Cattle/health", HealthCattleBean::class.java) {
            it["number"] = number
        }
    }

    // 一键加速
    fun speedAllCattle(): RequestLiveData<CattleListBean> {
        // Parsed into CattleListBean, the same type as cattleList, so callers can handle both
        // results the same way.
        return post("Cattle/SpeedUpAll", CattleListBean::class.java)
    }

    // 加速单个
    fun speedOneCattle(number: Int): RequestLiveData<SpeedOneResultBean> {
        return post("Cattle/SpeedUp", SpeedOneResultBean::class.java) {
            it["number"] = number
        }
    }

    //收获牛
    fun harvestCattle(number: Int, isAd: Boolean): RequestLiveData<HarvestCattleBean> {
        return post("Cattle/Harvest", HarvestCattleBean::class.java) {
            it["number"] = number
            it["isAd"] = isAd
        }
    }

    //登录
    fun login(
        uid: String? = "",
        name: String? = "",
        gender: Int? = 1,
        head: String? = "",
        unionId: String? = "",
        loginWay: String = "WECHAT"
    ): RequestLiveData<LoginData> {
        // Each argument is put into the JSON object as given, including nullable ones. loginWay is
        // "WECHAT" unless the caller overrides it.
        return post("account/login", LoginData::class.java) {
            it["uid"] = uid
            it["name"] = name
            it["gender"] = gender
            it["head"] = head
            it["unionId"] = unionId
            it["loginWay"] = loginWay
        }
    }

    // 临时游客登录
    fun loginTemp(): RequestLiveData<LoginData> {
        // Sends an empty data field; no device or account fields are added here.
        return post("account/deviceLogin", LoginData::class.java)
    }

    //获取最新登录用户信息
    fun updateUserInfo(): RequestLiveData<LoginData> {
        return post("User/loginUserInfo", LoginData::class.java)
    }

    //完成广告
    fun completeAd(desc: String, isGold: Boolean = false, showId: Long?, data: String?): RequestLiveData<CompleteAdBean> {
        return post("User/CompleteAd", CompleteAdBean::class.java) {
            it["desc"] = desc
            it["isGold"] = isGold
            // showId and data are added only when non-null, so a null argument leaves the key out
            // entirely.
            showId?.let { showId ->
                it["showId"] = showId
            }
            data?.let { data ->
                it["data"] = data
            }
        }
    }

    //通知列表
    fun notifyList(): RequestLiveData<NotifyListBean> {
        // The response is cached under the key "notify_list" for two hours, which is 7,200,000 ms,
        // using CacheMode.CACHE_NETWORK.
        return post("Common/ListCommonUsers", NotifyListBean::class.java).cacheArgs(
            "notify_list",
            TimeUnit.HOURS.toMillis(2),
            cacheMode = CacheMode.CACHE_NETWORK
        )
    }

    // 现金页面-配置信息
    fun cashConfigInfo(): RequestLiveData<CashConfigBean> {
        return post("Cash/GetInfo", CashConfigBean::class.java)
    }

    //提现页面-配置信息
    fun cashPageCashInfo(): RequestLiveData<ExchangeCashConfigBean> {
        return post("Cash/GetBarrierInfo", ExchangeCashConfigBean::class.java)
    }

    // 签到
    fun cashSign(configId: Int): RequestLiveData<CashResultBean> {
        // cashSign and cashPageCash both send only configId; they differ only in endpoint and
        // result type.
        return post("Cash/ConfigCashOut", CashResultBean::class.java) {
            it["configId"] = configId
        }
    }

    // 提现
    fun cashPageCash(configId: Int): RequestLiveData<ExchangeCashResultBean> {
        return post("Cash/BarrierCashOut", ExchangeCashResultBean::class.java) {
            it["configId"] = configId
        }
    }

    // 提现记录
    fun cashRecord(): RequestLiveData<CashRecordBean> {
        return post("Cash/ListCash", CashRecordBean::class.java)
    }

    // 更新
    fun update(): RequestLiveData<UpdateData> {
        return post("common/update", UpdateData::class.java)
    }

    fun requestTaskListInfo(): RequestLiveData<TaskListBean> {
        return post("Task/GetInfo", TaskListBean::class.java)
    }

    fun takeTaskReward(source: String): RequestLiveData<TaskTakeResultBean> {
        return post("Task/Take", TaskTakeResultBean::class.java){
            it["source"] = source
        }
    }

    // 小金库点击
    fun takePiggyBank(): RequestLiveData<PiggyTakeResult> {
        return post("User/TakePiggyBank", PiggyTakeResult::class.java)
    }

    // 宝箱信息
    fun requestAllCard(): RequestLiveData<OpenBoxResultBean> {
        // requestAllCard and openBox parse into the same OpenBoxResultBean type, so one handler
        // can read either response.
        return post("Treasure/GetInfo", OpenBoxResultBean::class.java)
    }

    // 开宝箱
    fun openBox(): RequestLiveData<OpenBoxResultBean> {
        return post("Treasure/OpenTreasure", OpenBoxResultBean::class.java)
    }

    //更新feedback
    fun updateFeedBack(event_type: Int = 1) {
        // Builds one event with device identifiers and event_type, which defaults to 1. Optional
        // identifiers are added only when non-empty.
        val post = post("track/jrttEvent", FeedEventBean::class.java) {
            it["androidId"] = DeviceUtils.instance.getAndroidId(App.APP_CONTEXT)
            // getIMEI and getLocalMacAddress share one try block, so a throw from the IMEI lookup
            // also skips the MAC lookup. Either failure still lets the request go out with
            // whatever keys were already set.
            try {
                var imei = DeviceUtils.instance.getIMEI(App.APP_CONTEXT)
                if (!TextUtils.isEmpty(imei)) {
                    it["imei"] = imei
                }

                var mac = NetworkUtils.instance.getLocalMacAddress(App.APP_CONTEXT)
                if (!TextUtils.isEmpty(mac)) {
                    // The MAC address is URL-encoded as UTF-8 before it goes into the JSON, so
                    // separator characters reach the server percent-encoded.
                    it["mac"] = URLEncoder.encode(mac, "utf-8")
                }
            }catch (t:Throwable){

            }

            // oaid sits outside the try block, so it is still added when the IMEI or MAC lookup
            // throws.
            var oaid = AppSettings.instance.oaid
            if (!TextUtils.isEmpty(oaid)) {
                it["oaid"] = oaid
            }
            it["event_type"] = event_type
        }
        // AppSettings is updated only when both the outer and inner data are non-null. The four
        // feed fields are then overwritten together from the same response, so they never mix
        // values from different responses.
        post.observe(Observer {
            it.data?.let {
                it.data?.let {
                    AppSettings.instance.feedAdid = it.adid
                    AppSettings.instance.feedCid = it.cid
                    AppSettings.instance.feedAdName = it.adName
                    AppSettings.instance.feedAdGroup = it.group
                }
            }
        })
    }

}

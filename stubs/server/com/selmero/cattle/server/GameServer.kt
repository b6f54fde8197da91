// Stand-in for the game server (https://api.game-server.example), test scope only: answers every
// /api path Api.kt calls from one player's in-memory state, on 127.0.0.1 (MockWebServer 3.14.9).
package com.selmero.cattle.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.selmero.cattle.http.AesUtils
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.net.URLDecoder
import java.util.Collections

class GameServer {

    class Cattle(var number: Int, var status: Int, var endTime: Long, var sick: Boolean,
                 var locked: Boolean = false, var unlockLevel: Int = 0, var cycle: Int = 0)

    class Tier(val id: Int, val clockCount: Int, val money: Double, var hasTaken: Boolean = false)

    class Task(val source: String, val title: String, val mold: String, val reward: Int,
               val target: Int, val progress: State.() -> Int, var hasTaken: Boolean = false)

    /** The one player's state; tests may change it before the app asks. */
    class State {
        var userId = 10001
        var name = "游客10001"
        var head = ""
        var gold = 1000
        var coin = 500L
        var harvestTotal = 0
        var todayHarvestCount = 0
        var todayAdCount = 0
        var clockCount = 0
        var clockAdCount = 0
        var piggyCanTake = true
        var piggyGold = 500
        var growMillis = 10 * 60 * 1000L
        var speedMillis = 5 * 60 * 1000L
        val cattle = mutableListOf<Cattle>()
        val cards = IntArray(12)
        var boxTodayCount = 0
        var boxStep = 20
        var boxDailyCap = 10
        var needAdCount = 5
        val tiers = mutableListOf(Tier(1, 1, 0.3), Tier(2, 3, 0.5), Tier(3, 7, 1.0), Tier(4, 15, 5.0))
        val barriers = mutableListOf(Tier(11, 0, 0.3), Tier(12, 0, 20.0))
        val cashRecords = mutableListOf<Pair<Double, Long>>()
        val tasks = mutableListOf(
            Task("harvest5", "收获5次", "coin", 200, 5, { todayHarvestCount }),
            Task("video3", "看视频3次", "gold", 300, 3, { todayAdCount }),
            Task("sign", "每日签到", "coin", 100, 1, { 1 }))
        val notices = mutableListOf("张*" to "0.3", "李*明" to "0.5", "王*" to "1")
        var rewardCloseVersion: String? = null
        var closeChannels = listOf<String>()
        var privacyChannels = listOf<String>()
        var updateVersionCode = 0
        var updateForce = 0
        var updateDescription = "修复已知问题"
        /** the update package, served by this server at /app.apk */
        var updateUrl = ""
        /** false: GenFish answers without a fishId. */
        var giveFishId = true
        val fishIds = mutableMapOf<String, String>()

        val level get() = harvestTotal / 10 + 1

        init {
            val now = System.currentTimeMillis()
            cattle += Cattle(1, 1, now - 1000, false)
            cattle += Cattle(2, 1, now + growMillis, false)
            cattle += Cattle(3, 1, now - 1000, true)
            cattle += Cattle(4, 0, 0, false)
            cattle += Cattle(5, 0, 0, false, true, 2)
            cattle += Cattle(6, 0, 0, false, true, 3)
        }
    }

    /** One decrypted request as it reached the server. */
    class Received(val path: String, val rawCp: String?, val cp: JSONObject?, val rawData: String?, val data: JSONObject)

    val state = State()
    val requests: MutableList<Received> = Collections.synchronizedList(mutableListOf())
    private val server = MockWebServer()

    fun start(): String {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        })
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        state.updateUrl = "http://127.0.0.1:${server.port}/app.apk"
        return "http://127.0.0.1:${server.port}"
    }

    fun stop() = server.shutdown()

    private fun form(body: String): Map<String, String> = body.split("&").filter { it.contains("=") }
        .associate { URLDecoder.decode(it.substringBefore("="), "utf-8") to URLDecoder.decode(it.substringAfter("="), "utf-8") }

    private fun json(code: Int, body: Any) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(JSON.toJSONString(body))

    private fun ok(data: Any?) = json(200, JSONObject().fluentPut("code", 0).fluentPut("msg", "ok").fluentPut("data", data))

    private fun fail(msg: String) = json(200, JSONObject().fluentPut("code", 1).fluentPut("msg", msg).fluentPut("data", null))

    @Synchronized
    private fun handle(request: RecordedRequest): MockResponse {
        if (request.path == "/app.apk") return MockResponse().setBody(Buffer().write(ByteArray(2048) { it.toByte() }))
        val path = request.path.substringBefore("?").removePrefix("/api/")
        val rawCp = request.getHeader("cp")
        val cpText = rawCp?.let { AesUtils.decrypt(it) } ?: ""
        val rawData = form(request.body.readUtf8())["data"] ?: ""
        val dataText = AesUtils.decrypt(rawData)
        // both must decrypt; an encrypted "" is the only data allowed to decrypt to nothing
        if (cpText.isEmpty() || (dataText.isEmpty() && rawData != AesUtils.encrypt(""))) {
            return json(400, JSONObject().fluentPut("code", 400).fluentPut("msg", "bad request"))
        }
        val data = if (dataText.isBlank()) JSONObject() else JSON.parseObject(dataText)
        requests += Received(path, rawCp, JSON.parseObject(cpText), rawData, data)
        return route(path, data, JSON.parseObject(cpText))
    }

    private fun route(path: String, d: JSONObject, cp: JSONObject): MockResponse = with(state) {
        when (path) {
            "Common/config" -> ok(JSONObject().fluentPut("reward_close_version", rewardCloseVersion)
                .fluentPut("close_channel", closeChannels).fluentPut("show_privacy_channel", privacyChannels))
            "Incident/GenFish" -> {
                val id = "fish-${fishIds.size + 1}-${d.getLongValue("timestamp")}"
                fishIds[id] = d.getString("desc") ?: ""
                ok(if (giveFishId) JSONObject().fluentPut("fishId", AesUtils.encrypt(id)) else JSONObject())
            }
            "Incident/Fish" -> {
                if (fishIds.remove(d.getString("fishId")) == null) return fail("无效的id")
                val update = 30 + 10 * level
                gold += update
                ok(JSONObject().fluentPut("gold", gold).fluentPut("updateGold", update))
            }
            "Incident/FishCoin" -> {
                if (fishIds.remove(d.getString("fishId")) == null) return fail("无效的id")
                val update = d.getIntValue("coin")
                coin += update
                ok(JSONObject().fluentPut("coin", coin).fluentPut("updateCoin", update))
            }
            "Cattle/listCattle" -> ok(cattleList())
            "Cattle/SpeedUpAll" -> {
                cattle.filter { it.status == 1 }.forEach { speed(it) }
                ok(cattleList())
            }
            "Cattle/unlock", "Cattle/feed", "Cattle/health", "Cattle/SpeedUp", "Cattle/Harvest" -> {
                val c = cattle.firstOrNull { it.number == d.getIntValue("number") } ?: return fail("没有这头牛")
                cattleAction(path, c, d)
            }
            "account/login", "account/deviceLogin", "User/loginUserInfo" -> {
                if (path == "account/login") {
                    d.getString("name")?.takeIf { it.isNotEmpty() }?.let { name = it }
                    d.getString("head")?.let { head = it }
                }
                ok(JSONObject().fluentPut("token", "t-${cp.getString("device")}").fluentPut("user_info", userJson()))
            }
            "User/CompleteAd" -> {
                todayAdCount++
                clockAdCount++
                if (todayAdCount == needAdCount) clockCount++
                val update = if (d.getBooleanValue("isGold")) 50 else 0
                gold += update
                ok(JSONObject().fluentPut("updateGold", update).fluentPut("gold", gold).fluentPut("coin", coin)
                    .fluentPut("todayAdCount", todayAdCount).fluentPut("clockCount", clockCount))
            }
            "Common/ListCommonUsers" -> ok(JSONObject().fluentPut("list",
                notices.map { JSONObject().fluentPut("name", it.first).fluentPut("goodName", it.second) }))
            "Cash/GetInfo" -> ok(JSONObject().fluentPut("configs", tiers.map { tierJson(it) })
                .fluentPut("todayAdCount", todayAdCount).fluentPut("clockCount", clockCount).fluentPut("needAdCount", needAdCount))
            "Cash/ConfigCashOut" -> {
                val t = tiers.firstOrNull { it.id == d.getIntValue("configId") } ?: return fail("没有这个档位")
                if (t.hasTaken) return fail("已经领取过了")
                if (clockCount < t.clockCount) return fail("未满足打卡条件")
                t.hasTaken = true
                cashRecords += t.money to System.currentTimeMillis()
                ok(JSONObject().fluentPut("gold", gold).fluentPut("clockCount", clockCount))
            }
            "Cash/GetBarrierInfo" -> ok(JSONObject().fluentPut("gold", gold).fluentPut("configs", barriers.map { tierJson(it) }))
            "Cash/BarrierCashOut" -> {
                val t = barriers.firstOrNull { it.id == d.getIntValue("configId") } ?: return fail("没有这个档位")
                val cost = (t.money * 10000).toInt()
                if (gold < cost) return fail("红包不足")
                gold -= cost
                cashRecords += t.money to System.currentTimeMillis()
                ok(JSONObject().fluentPut("gold", gold))
            }
            "Cash/ListCash" -> ok(JSONObject().fluentPut("list", cashRecords.map {
                JSONObject().fluentPut("money", it.first).fluentPut("time", "%tF %<tR".format(it.second)).fluentPut("status", "审核中")
            }))
            "common/update" -> ok(JSONObject().fluentPut("force", updateForce).fluentPut("description", updateDescription)
                .fluentPut("versionCode", updateVersionCode).fluentPut("url", updateUrl))
            "Task/GetInfo" -> ok(JSONObject().fluentPut("list", tasks.map {
                JSONObject().fluentPut("source", it.source).fluentPut("title", it.title).fluentPut("mold", it.mold)
                    .fluentPut(it.mold, it.reward).fluentPut("progress", minOf(it.progress(this), it.target))
                    .fluentPut("target", it.target).fluentPut("hasTaken", it.hasTaken)
            }))
            "Task/Take" -> {
                val t = tasks.firstOrNull { it.source == d.getString("source") } ?: return fail("没有这个任务")
                if (t.hasTaken) return fail("已经领取过了")
                if (t.progress(this) < t.target) return fail("任务未完成")
                t.hasTaken = true
                if (t.mold == "gold") gold += t.reward else coin += t.reward
                ok(JSONObject().fluentPut("source", t.source).fluentPut("mold", t.mold)
                    .fluentPut("updateGold", if (t.mold == "gold") t.reward else 0)
                    .fluentPut("updateCoin", if (t.mold == "coin") t.reward else 0).fluentPut("gold", gold).fluentPut("coin", coin))
            }
            "User/TakePiggyBank" -> {
                if (!piggyCanTake || piggyGold <= 0) return fail("明天可领")
                val update = piggyGold
                gold += update
                piggyGold = 0
                piggyCanTake = false
                ok(JSONObject().fluentPut("gold", gold).fluentPut("updateGold", update))
            }
            "Treasure/GetInfo" -> ok(boxJson(JSONObject()))
            "Treasure/OpenTreasure" -> {
                if (boxTodayCount >= boxDailyCap) return fail("今日宝箱次数已达上限")
                if (todayHarvestCount < (boxTodayCount + 1) * boxStep) return fail("收获次数不够")
                val r = JSONObject()
                when (boxTodayCount % 3) {
                    0 -> { gold += 200; r.fluentPut("mold", "gold").fluentPut("updateGold", 200) }
                    1 -> { coin += 300; r.fluentPut("mold", "coin").fluentPut("updateCoin", 300) }
                    else -> {
                        val id = (boxTodayCount / 3) % 12 + 1
                        cards[id - 1]++
                        r.fluentPut("mold", "card").fluentPut("card", JSONObject().fluentPut("id", id))
                    }
                }
                boxTodayCount++
                ok(boxJson(r))
            }
            "track/jrttEvent" -> {
                val androidId = d.getString("androidId")
                ok(if (androidId.isNullOrEmpty()) null else JSONObject().fluentPut("adid", "ad${androidId.hashCode() and 0xffff}")
                    .fluentPut("cid", "c${d.getIntValue("event_type")}").fluentPut("adName", "farm_launch").fluentPut("group", "g1"))
            }
            else -> json(404, JSONObject().fluentPut("code", 404).fluentPut("msg", "no such api: $path"))
        }
    }

    private fun State.cattleAction(path: String, c: Cattle, d: JSONObject): MockResponse {
        val now = System.currentTimeMillis()
        val r = JSONObject()
        when (path) {
            "Cattle/unlock" -> {
                if (!c.locked) return fail("已经解锁了")
                if (level < c.unlockLevel) return fail("等级不足")
                c.locked = false
            }
            "Cattle/feed" -> when {
                c.locked -> return fail("还没解锁")
                c.status == 0 -> grow(c, now)
                c.endTime <= now -> return fail("已经成熟了")
                else -> {
                    val cost = (c.endTime - now + 999) / 1000 / 2
                    if (coin < cost) return fail("金币不足")
                    coin -= cost
                    c.endTime = now
                }
            }
            "Cattle/health" -> {
                if (!c.sick) return fail("没有生病")
                c.sick = false
            }
            "Cattle/SpeedUp" -> {
                if (c.status != 1 || c.endTime <= now) return fail("不需要加速")
                speed(c)
            }
            "Cattle/Harvest" -> {
                if (c.status != 1 || c.endTime > now) return fail("还没有成熟")
                if (c.sick) return fail("生病了，先治疗")
                val update = if (d.getBooleanValue("isAd")) 200 else 100
                gold += update
                harvestTotal++
                todayHarvestCount++
                piggyGold += 10
                c.cycle++
                grow(c, now)
                r.fluentPut("updateGold", update).fluentPut("gold", gold).fluentPut("level", levelJson())
                    .fluentPut("harvestTotal", harvestTotal).fluentPut("todayHarvestCount", todayHarvestCount)
            }
        }
        return ok(r.fluentPut("cattle", cattleJson(c)).fluentPut("coin", coin))
    }

    private fun State.grow(c: Cattle, now: Long) {
        c.status = 1
        c.endTime = now + growMillis
        // every third cycle the cattle falls sick when it ripens
        c.sick = c.cycle % 3 == 2
    }

    private fun State.speed(c: Cattle) {
        c.endTime = maxOf(System.currentTimeMillis(), c.endTime - speedMillis)
    }

    private fun cattleJson(c: Cattle) = JSONObject().fluentPut("number", c.number).fluentPut("status", c.status)
        .fluentPut("endTime", if (c.status == 0) "" else c.endTime.toString()).fluentPut("sick", c.sick)
        .fluentPut("locked", c.locked).fluentPut("unlockLevel", c.unlockLevel)

    private fun State.cattleList() = JSONObject().fluentPut("list", cattle.map { cattleJson(it) })

    private fun State.levelJson() = JSONObject().fluentPut("level", level)
        .fluentPut("count", (level - 1) * 10).fluentPut("nextCount", level * 10)

    private fun tierJson(t: Tier) = JSONObject().fluentPut("id", t.id).fluentPut("clockCount", t.clockCount)
        .fluentPut("money", t.money).fluentPut("hasTaken", t.hasTaken)

    private fun State.userJson() = JSONObject().fluentPut("id", userId).fluentPut("name", name).fluentPut("head", head)
        .fluentPut("gold", gold).fluentPut("coin", coin).fluentPut("harvestTotal", harvestTotal)
        .fluentPut("openid", "o$userId").fluentPut("todayAdCount", todayAdCount).fluentPut("todayHarvestCount", todayHarvestCount)
        .fluentPut("level", levelJson()).fluentPut("clockCount", clockCount).fluentPut("clockAdCount", clockAdCount)
        .fluentPut("pippyBank", JSONObject().fluentPut("canTake", piggyCanTake).fluentPut("gold", piggyGold))

    private fun State.boxJson(r: JSONObject) = r.fluentPut("todayCount", boxTodayCount).fluentPut("gold", gold).fluentPut("coin", coin)
        .fluentPut("cards", (0 until 3).map { g ->
            JSONObject().fluentPut("items", JSONArray((0 until 4).map { i ->
                JSONObject().fluentPut("card_id", g * 4 + i + 1).fluentPut("count", cards[g * 4 + i])
            }))
        })
}

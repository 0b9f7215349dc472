/*
 * Exercises the app's network jobs against the local API server on loopback. It covers the config
 * fetch and what it stores, the location lookup, the encrypted server-list file, ping measurement
 * and upload, the status report, the periodic reload with its reminders, and how the HTTP
 * interceptor handles empty, unreadable and error answers. Expected values are read from the same
 * data files the server answers with, so the assertions follow any change to those files. Each
 * test first waits until the startup load is over, so that load's upload can't land in the middle
 * of the test. serverDown stops the server around a block and restarts it on its original port.
 */
package com.garvevio.clean

import android.app.NotificationManager
import android.os.SystemClock
import apiserver.ApiServer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.garvevio.clean.app.App
import com.garvevio.clean.factory.ConfigFactory
import com.garvevio.clean.factory.VpsFactory
import com.garvevio.clean.model.bean.Strategy
import com.garvevio.clean.model.net.HttpUtil
import com.garvevio.clean.utils.FileUtils
import com.garvevio.clean.utils.report
import com.garvevio.clean.view.adapter.vpn.GroupNode
import com.garvevio.clean.view.adapter.vpn.VpsNode
import com.garvevio.clean.model.net.M309Interceptor
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Config, location, server list, pings and status through the stand-in API server. */
class ApiJobsTest : AppTest() {
    /**
     * Read through a getter on each access, so every use gets SPUtils' current default instance.
     */
    private val sp get() = SPUtils.getInstance()
    /**
     * Bodies the server got on the ping upload path; the tests read its size and last entry after
     * an action to see new uploads.
     */
    private val pings = ApiServer.received("/app/upload/ping")
    /**
     * served below is the freeServer array of the list file as JSONObjects, in file order.
     */
    private val config = JSON.parseObject(File("stubs/apiserver/data/config.json").readText())
    private val served = JSON.parseObject(File("stubs/apiserver/data/list.json").readText())
        .getJSONArray("freeServer").map { it as JSONObject }
    private val json = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * Polls cond about every 50 ms while running the main looper, until it holds or ms has passed.
     * cond() is evaluated once more after the loop, so a condition that turns true on the last
     * pass still returns true. Some callers ignore the result and use it only as a bounded wait.
     */
    private fun waitFor(ms: Long = 10000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!cond() && System.currentTimeMillis() < end) idle(50)
        return cond()
    }

    // App.onCreate loads location, config and the server list in the background; its ping upload ends it.
    @Before
    fun startupLoadDone() {
        val n = pings.size
        // Waits up to 15 s for at least one new ping upload and for the test JVM to have no child
        // process left. The result isn't asserted, so a slow startup only delays the test.
        waitFor(15000) { pings.size > n && ProcessHandle.current().descendants().count() == 0L }
    }

    private fun serverDown(block: () -> Unit) {
        ApiServer.stop()
        try {
            block()
        } finally {
            // Restarts on the port recorded in api.base.url when the server first started, so
            // later calls reach the same address; the finally does this even when the block's
            // assertions fail.
            ApiServer.start(URI(System.getProperty("api.base.url")).port)
        }
    }

    /**
     * Serializes with Gson and parses back with fastjson, so objects compare equal to values
     * parsed from config.json.
     */
    private fun rulesJson(rules: Any) = JSON.parse(Gson().toJson(rules))

    /**
     * Assumes every child of a group is a VpsNode; a group with null children throws here.
     */
    private fun GroupNode.nodes() = childNode!!.map { it as VpsNode }

    /**
     * Maps group name to its hosts in order, the same shape groupBy builds from served, so
     * grouping and order are checked together.
     */
    private fun groupsOf(list: List<GroupNode>) = list.associate { g -> g.groupName to g.nodes().map { it.vpsHost } }

    @Test
    fun configIsStoredRuleFollowsItAndAFailedCallKeepsIt() {
        val c = config.getJSONObject("cleanconf")
        val expected = mapOf("START_LIMIT" to config["startTime"], "EXTADSWITCH" to config["extSwitch"],
            "MAXADCLICK" to config["maxClicktime"], "MAXSIZE" to config["maxSize"], "MAXTIME" to config["maxtime"],
            "RELOADTIME" to config["reLoadMinute"], "TOPTAG" to config["topTag"], "VPNCONNECTAUTO" to config["strategy"],
            "VPNFORCE" to c["vpopen"], "CLEANOPEN" to c["cleanopen"], "POWEROPEN" to c["poweropen"],
            "UNISTOPEN" to c["uninstallopen"], "CPUOPEN" to c["cpuopen"], "UANDCOPEN" to c["uandcopen"],
            "VPNALERTCLOSE" to c["vpopenclose"], "AD_BENN" to config["adconfig"])
        // Reads each expected key from shared preferences and parses strings starting with "[" as
        // JSON, so stored arrays compare with the parsed config values.
        fun stored() = expected.keys.associateWith { k -> sp.all[k].let { if (it is String && it.startsWith("[")) JSON.parse(it) else it } }
        // With the keys cleared first, any value found later must have been written by this run's
        // fetch.
        expected.keys.forEach { sp.remove(it) }
        // Without a stored strategy: vpnmode 1 and 2, each with model 2 and outTime 15.
        assertEquals(JSON.parse("[{vpnmode:1,vpnconf:[{model:2,outTime:15}]},{vpnmode:2,vpnconf:[{model:2,outTime:15}]}]"),
            rulesJson(ConfigFactory.initRule()))

        val before = emptyList<Strategy>()
        // A fresh empty list whose identity the wait below watches: the wait ends once
        // ConfigFactory.rule is no longer this object, even if the new content were equal.
        ConfigFactory.rule = before
        runBlocking { ConfigFactory.getConfig() }
        waitFor { ConfigFactory.rule !== before }
        assertEquals(expected, stored())
        assertEquals(config["strategy"], rulesJson(ConfigFactory.rule))

        val kept = ArrayList(ConfigFactory.rule)
        // A copy set as rule, so the identity check shows whether a failed fetch replaced it.
        ConfigFactory.rule = kept
        serverDown {
            // A refused call becomes the interceptor's NetExcept code 99.
            assertEquals(99, HttpUtil.getHttpUtil().apiManager.getconfig("{}".toRequestBody(json)).execute().code())
            runBlocking { ConfigFactory.getConfig() }
            // Not asserted; this only gives a failed fetch up to 3 s to act before the checks
            // below show that rule and the stored values are unchanged.
            waitFor(3000) { ConfigFactory.rule !== kept }
        }
        assertEquals(expected, stored())
        assertEquals(config["strategy"], rulesJson(ConfigFactory.rule))
    }

    @Test
    fun locationSetsIpAndCountry() {
        App.ip = ""
        App.country = ""
        ConfigFactory.initLocation()
        assertTrue(waitFor { App.ip != "" })
        assertEquals("127.0.0.1", App.ip)
        assertEquals("US", App.country)
    }

    @Test
    fun serverListIsKeptEncryptedGroupedPingedUploadedAndReusedWhenServerIsDown() {
        // Removing the cached file and resetting the list and fast node makes prepar fetch from
        // the server and write vps.txt anew.
        App.context.deleteFile("vps.txt")
        App.vpslist = emptyList()
        VpsFactory.fastVpsNode = null
        runBlocking(Dispatchers.IO) { VpsFactory.prepar() }

        // ISO-8859-1 maps every byte to one char, so any file content reads without decoding
        // errors; the plain key name must not appear in the file.
        assertFalse(File(App.context.filesDir, "vps.txt").readText(Charsets.ISO_8859_1).contains("vpshost"))
        // FileUtils.readFileData gives back the decoded JSON, which must list the hosts in served
        // order.
        assertEquals(served.map { it["vpshost"] }, JSON.parseArray(FileUtils.readFileData(App.context, "vps.txt")).map { (it as JSONObject)["vpshost"] })
        val groups = served.groupBy({ it.getString("groupname") }, { it.getString("vpshost") })
        assertEquals(groups, groupsOf(App.vpslist))
        // The node chosen as fastest belongs to the country named by the served topTag.
        assertEquals(config["topTag"], VpsFactory.fastVpsNode!!.countryCode)
        // The server got every node's measured ping (loopback: between 0 and 1000 ms).
        val measured = App.vpslist.flatMap { it.nodes() }.associate { it.vpsHost to it.ping }
        val uploaded = JSON.parseObject(pings.last()).getJSONArray("vpsList").associate { o ->
            (o as JSONObject).getString("host") to o.getFloatValue("ping") }
        assertEquals(measured, uploaded)
        assertTrue(uploaded.values.all { it > 0f && it < 1000f })

        serverDown {
            App.vpslist = emptyList()
            runBlocking(Dispatchers.IO) { VpsFactory.prepar() }
            assertEquals(groups, groupsOf(App.vpslist))
        }
    }

    @Test
    fun repingPicksTheTopCountryNodeWithin20PercentOfTheBest() {
        // Builds a group whose country code is the first two characters of its name ("US_A" gives
        // "US"); its nodes are named like "US_A-0".
        fun group(name: String, vararg hosts: String) = GroupNode(hosts.mapIndexed { i, h ->
            VpsNode(h, "$name-$i", name, name.take(2), "tcp:1", "udp:1", "udp:1") as BaseNode }, name, name.take(2))
        val list = mutableListOf(group("US_A", "127.0.0.2", "127.0.0.3"), group("JP_X", "127.0.0.4"))
        for (h in 5..9) list += group("US_$h", "127.0.0.$h")
        try {
            // The tag is lowercase while the country codes are "US", yet the pick below must be a
            // US group, so the tag is matched regardless of case.
            sp.put("TOPTAG", "us")
            // Loopback pings vary from run to run: a few rounds give the 20% window different cases.
            repeat(3) {
                runBlocking(Dispatchers.IO) { VpsFactory.vpsping(list) }
                for (g in list) {
                    val nodes = g.nodes()
                    assertTrue(nodes.all { it.ping > 0f && it.ping < 1000f })
                    // A group's fastVps is the very node with its lowest ping, and the group's
                    // ping equals that node's ping exactly.
                    assertSame(nodes.minBy { it.ping }, g.fastVps)
                    assertEquals(g.fastVps.ping, g.ping, 0f)
                }
                // vpsping reorders the passed list itself by ascending group ping.
                assertEquals(list.sortedBy { it.ping }, list)
                val us = list.filter { it.countryCode == "US" }
                // Exactly one US group holds the chosen node, and its ping is at most 1.2 times
                // the best US ping: with a best of 10 ms, any group up to 12 ms may be picked.
                val chosen = us.single { it.fastVps === VpsFactory.fastVpsNode }
                assertTrue(chosen.ping <= us.minOf { it.ping } * 1.2)
            }

            sp.put("TOPTAG", "JP")
            runBlocking(Dispatchers.IO) { VpsFactory.vpsping(list) }
            // With the tag on JP, the single JP group's fastest node wins even if US groups ping
            // lower.
            assertSame(list.single { it.countryCode == "JP" }.fastVps, VpsFactory.fastVpsNode)
        } finally {
            // Restores the served tag so later tests see the config's value.
            sp.put("TOPTAG", config.getString("topTag"))
        }
    }

    @Test
    fun reportUploadsTheConnectionState() {
        val node = VpsNode("127.0.0.2", "T-API-1", "US_New York", "US", "tcp:39301", "udp:39301", "udp:39301")
        // A ping of 12.5 must be reported as delay 12, so the fraction is dropped.
        node.ping = 12.5f
        VpsFactory.fastVpsNode = node
        App.ip = "127.0.0.1"
        App.country = "US"
        // A connect time 5000 ms in the past must give duration 5 in the report, so the duration
        // is counted in seconds.
        App.vpnconnecttime = SystemClock.elapsedRealtime() - 5000
        report()
        val status = ApiServer.received("/app/upload/status")
        // Polls because the upload may complete after report() returns; matching on the node name
        // skips status bodies from other tests.
        assertTrue(waitFor { status.any { it.contains("T-API-1") } })
        val rule = ConfigFactory.rule[0]
        // model and type come from the first strategy rule and its first vpnconf; the port is the
        // node's tcp string and code is 0.
        assertEquals(JSON.parse("{address:'127.0.0.1',country:'US',delay:12,model:${rule.vpnconf[0].model},serverTag:'T-API-1'," +
                "linkInfo:[{code:0,duration:5,port:'tcp:39301',type:${rule.vpnmode}}]}"),
            JSON.parseObject(status.last { it.contains("T-API-1") })["linkState"])
    }

    @Test
    fun periodicReloadFetchesConfigPreparesListAndPostsReminders() {
        val nm = shadowOf(App.context.getSystemService(NotificationManager::class.java)!!)
        val now = System.currentTimeMillis() / 1000
        // START_LIMIT is removed so its return marks the config step; RELOADTIME 0 means the
        // served value found later must come from the fetch; both clean times at 0 make both
        // reminders due.
        sp.remove("START_LIMIT")
        sp.put("RELOADTIME", 0)
        sp.put("cleen_time", 0L)
        sp.put("cpu_cleantime", 0L)
        App.vpslist = emptyList()
        // The reload loop runs in its own coroutine on Default; the finally cancels it so it can't
        // keep running into later tests.
        val job = CoroutineScope(Dispatchers.Default).launch { ConfigFactory.requestInInternal(this) }
        try {
            // Two notifications, one per due reminder, plus the stored START_LIMIT mark one full
            // pass of the loop.
            assertTrue(waitFor(15000) { nm.size() == 2 && sp.contains("START_LIMIT") })
            assertEquals(config["startTime"], sp.getInt("START_LIMIT"))
            assertEquals(served.size, App.vpslist.sumOf { it.nodes().size })
            // The next reload waits the served RELOADTIME (minutes).
            assertEquals(config["reLoadMinute"], sp.getInt("RELOADTIME"))
            // After cancelling, a second of looper time must pass with no notification posted
            // again.
            App.context.getSystemService(NotificationManager::class.java)!!.cancelAll()
            idle(1000)
            assertEquals(0, nm.size())
        } finally {
            job.cancel()
        }
    }

    @Test
    fun remindersFollowTheirTimeWindowsAndSwitches() {
        val manager = App.context.getSystemService(NotificationManager::class.java)!!
        val now = System.currentTimeMillis() / 1000
        // Sets both switches and both last-run times relative to now, asks each reminder to post,
        // and returns the ids that are shown.
        fun post(cpuAgo: Long, cleanAgo: Long, open: Boolean): Set<Int> {
            manager.cancelAll()
            sp.put("CPUOPEN", open)
            sp.put("CLEANOPEN", open)
            sp.put("cpu_cleantime", now - cpuAgo)
            sp.put("cleen_time", now - cleanAgo)
            ConfigFactory.createCpuNotifation(now)
            ConfigFactory.createBoostNotification(now)
            return manager.activeNotifications.map { it.id }.toSet()
        }
        // With the switches off, nothing is posted even though both times are due.
        assertEquals(emptySet<Int>(), post(3600, 21600, false))
        // Id 14 is the CPU reminder, due from 3600 s after the last CPU clean; at 21599 s the
        // clean reminder (id 2) stays out, so its threshold is 21600 s.
        assertEquals(setOf(14), post(3600, 21599, true))
        assertEquals(setOf(2), post(3599, 21600, true))
        // Both times one second short of their thresholds: neither reminder posts.
        assertEquals(emptySet<Int>(), post(3599, 21599, true))
    }

    @Test
    fun interceptorSendsAPostOnceWhenTheAnswerIsEmptyOrUnreadable() {
        val hits = CopyOnWriteArrayList<String>()
        // Port 0 lets the system pick a free loopback port, read back later through
        // server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            hits.add(ex.requestURI.path)
            // Only /bad gets a non-empty body that the interceptor can't read; every other path
            // gets an empty body.
            val answer = if (ex.requestURI.path == "/bad") "not gzip".toByteArray() else ByteArray(0)
            // For the JDK HttpServer, a length of -1 means no response body is sent.
            ex.sendResponseHeaders(200, if (answer.isEmpty()) -1 else answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        server.start()
        try {
            val client = OkHttpClient.Builder().addInterceptor(M309Interceptor()).build()
            fun post(path: String) = client.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}$path")
                .post("{}".toRequestBody(json)).build()).execute()
            assertEquals("", post("/empty").body!!.string())
            assertThrows(IOException::class.java) { post("/bad") }
            // Each path appears once, so neither answer caused the POST to be sent again.
            assertEquals(listOf("/empty", "/bad"), hits)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun interceptorRoundTripAndNon200Code() {
        val api = HttpUtil.getHttpUtil().apiManager
        // nanoTime makes the body unique, so contains finds this request and not an earlier
        // upload.
        val probe = "{\"probe\":${System.nanoTime()}}"
        val ok = api.upPing(probe.toRequestBody(json)).execute()
        // This code is the field of the parsed answer body, not the HTTP status.
        assertEquals(200, ok.body()!!.code)
        assertTrue(pings.contains(probe))
        // The server answers code 400 to a body that isn't JSON; the interceptor turns it into the response code.
        val bad = api.getLocation("not json".toRequestBody(json)).execute()
        assertEquals(400, bad.code())
        assertEquals("bad request", bad.message())
        assertNull(bad.body())
    }
}

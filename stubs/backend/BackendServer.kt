/*
 * Every HTTP request is first appended to requests; a GET whose decoded path is a key of files is
 * answered with those bytes. Any other request goes to route while the server's monitor is held,
 * so the in-memory maps change under the one lock that publish and the @Synchronized helpers also
 * take. A handler's JSON result is sent with status 200. An ApiException becomes a JSON error with
 * its own status, and any other exception becomes a 400 BAD_REQUEST. Handlers that need a user
 * call user(ex) before changing anything, so a missing, unknown or expired token fails the request
 * early. start() must run before requests are served; port 0 picks a free port, which port and
 * root report.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLConnection
import java.net.URLDecoder
import java.io.ByteArrayOutputStream
import java.awt.image.BufferedImage
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * Stand-in for the app's own backend, which can't be had here: a small working HTTP server with
 * in-memory state serving the endpoints the Retrofit interfaces declare (UserApi, AuthApi,
 * DashboardApi, StreamChatApi, ApiProvider.DataApi). Each host the code names is served under the
 * first label of its name (main, third, fourth, api, shortener, alita), as BackendUrl maps it.
 * Rules: an OTP is issued per phone and must match; access tokens expire and get 401; refresh
 * tokens rotate and are revoked on sign-out; social and WhatsApp sign-in only accept tokens handed
 * to acceptSocialToken (nothing signs anyone in by itself). /static/ serves the uploaded pictures and
 * thumbnails and the preset avatars.
 * The stream's ingest is a plain TCP server on a free loopback port (the RTMP stand-in sends one line,
 * "publish /live/<stream key>"): a connection records the key's streamer as live, as the video backend does.
 * Run: backend.BackendServerKt [port] (default 8080), then start the app with
 * -Dlocostudio.backend=http://127.0.0.1:<port>.
 */
class BackendServer(port: Int = 0) {

    class ApiException(val status: Int, message: String, val errorCode: String) : RuntimeException(message)

    class Recorded(val method: String, val path: String, val headers: Map<String, String>)

    private class Token(val subject: String, val isUser: Boolean, val expiresAt: Long)

    private class Account(val uid: String) {
        var phone: String? = null
        var country = "IN"
        var username: String? = null
        var fullName: String? = null
        var bio = ""
        var avatar: String? = null
        var defaultAvatar = true
        var gender: Int? = null
        var dob = ""
        var email: String? = null
        var tags: List<String> = emptyList()
        var referredBy: String? = null
        var settings: JsonObject? = null
        val streamKey: String = UUID.randomUUID().toString().replace("-", "")
        var chatConfig = JsonObject()
        val moderators = LinkedHashSet<String>()
        val blockedWords = LinkedHashSet<String>()
        val blockedUsers = LinkedHashSet<String>()
    }

    private class Chat(val id: String, val streamId: String, val fromUid: String, val text: String, val time: Long, val sticker: JsonObject? = null) {
        var deleted = false
        /** The id the sender's client gave the message, passed on with it (also once it is deleted). */
        val clientMsgId: String = UUID.randomUUID().toString()
    }

    private class Stream(val uid: String, val streamerUid: String, val title: String, val createdAt: Long)

    private val gson = Gson()
    private val random = SecureRandom()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val ingest = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val ingestUrl = "rtmp://127.0.0.1:${ingest.localPort}/live"
    private val publishers = CopyOnWriteArrayList<Socket>()

    /** The live stream of each stream key that connected to the ingest (its first connection records it). */
    val liveStreams: MutableMap<String, String> = java.util.Collections.synchronizedMap(LinkedHashMap())

    /** Milliseconds since the epoch; a test may move it on to let tokens expire. */
    @Volatile var now: () -> Long = System::currentTimeMillis
    var accessTtlMillis = 15 * 60 * 1000L

    /** Every request received, oldest first. */
    val requests = CopyOnWriteArrayList<Recorded>()

    /** The events the log backend ("alita") received, oldest first. */
    val logEvents = CopyOnWriteArrayList<JsonObject>()

    private val otps = HashMap<String, String>()
    private val linkOtps = HashMap<String, Pair<String, String>>()
    private val accessTokens = HashMap<String, Token>()
    private val refreshTokens = HashMap<String, Token>()
    private val socialTokens = HashMap<String, String>()
    private val suspended = HashSet<String>()
    private val accounts = LinkedHashMap<String, Account>()
    private val devices = HashMap<String, JsonObject>()
    private val streams = LinkedHashMap<String, Stream>()
    private val chats = ArrayList<Chat>()
    val shortUrls = HashMap<String, String>()
    private val avatars = (1..4).map { JsonObject().apply { addProperty("avatar_id", "a$it"); addProperty("avatar", "$root/static/avatars/a$it.png") } }

    /** What /static/ serves by path: the uploads and thumbnails as received, and each preset avatar an image of its own colour. */
    private val files = ConcurrentHashMap<String, ByteArray>().apply {
        listOf(0xE53935, 0x43A047, 0x1E88E5, 0xFDD835).forEachIndexed { i, rgb ->
            val image = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 48) for (y in 0 until 48) image.setRGB(x, y, rgb)
            put("/static/avatars/a${i + 1}.png", ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
        }
    }
    private val games = listOf("Battle Arena", "Racing Pro", "Puzzle Quest").mapIndexed { i, name ->
        JsonObject().apply { addProperty("uid", "g${i + 1}"); addProperty("name", name); add("tags", JsonArray()) }
    }
    private val tagList = listOf("casual", "competitive", "tutorial").map { name ->
        JsonObject().apply { addProperty("tag_uid", "t-$name"); addProperty("display_name", name); addProperty("is_active", true) }
    }
    private val languages = listOf("English", "Hindi", "Tamil").mapIndexed { i, label ->
        JsonObject().apply { addProperty("label", label); addProperty("value", i + 1) }
    }

    val port: Int get() = http.address.port
    val root: String get() = "http://127.0.0.1:$port"

    init {
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        http.createContext("/") { exchange -> serve(exchange) }
    }

    fun start(): BackendServer = apply {
        http.start()
        Thread({ while (!ingest.isClosed) runCatching { ingest.accept() }.onSuccess { s -> Thread({ publish(s) }, "ingest").apply { isDaemon = true }.start() } }, "ingest").apply { isDaemon = true }.start()
    }

    fun stop() {
        http.stop(0)
        ingest.close()
        publishers.forEach { it.close() }
    }

    /** A publisher on the ingest: its stream key's streamer is live (the connection stays open until it leaves). */
    private fun publish(socket: Socket) {
        publishers += socket
        // The socket is only read, one text line, and nothing is ever written back. A standard
        // RTMP client opens with a binary handshake and waits for the server's reply to it, so it
        // gets no answer here.
        val key = runCatching { socket.getInputStream().bufferedReader().readLine() }.getOrNull()?.substringAfterLast('/') ?: return
        synchronized(this) {
            val a = accounts.values.firstOrNull { it.streamKey == key } ?: return println("backend: ingest connection with an unknown stream key")
            val id = liveStreams.getOrPut(key) { addStream(a.uid, a.settings?.str("title").orEmpty()) }
            println("backend: ingest connection from ${a.username ?: a.uid}: stream $id is live")
        }
    }

    /** The OTP last issued to a phone (the SMS the user would read). */
    @Synchronized fun issuedOtp(phone: String): String? = otps[phone] ?: linkOtps.values.firstOrNull { it.first == phone }?.second

    /** Hands the server a token a sign-in service vouched for, with the account id it names. */
    @Synchronized fun acceptSocialToken(token: String, email: String) { socialTokens[token] = email }

    /** Suspends the account an id names: its sign-ins are refused with USER_SUSPENDED. */
    @Synchronized fun suspendAccount(email: String) { suspended += email }

    /** A stream of the given streamer, as the live service would record it. */
    @Synchronized fun addStream(streamerUid: String, title: String): String {
        val id = "s" + (streams.size + 1)
        streams[id] = Stream(id, streamerUid, title, now())
        return id
    }

    /** A viewer's account with [username] (a viewer signs up on the video site, not in this app). */
    @Synchronized fun addViewer(username: String): String = newAccount().also { it.username = username }.uid

    /** A chat message as the chat broker would store it; with a sticker it is a sticker message (diamond: currency_type 20). */
    @Synchronized fun addChat(streamId: String, fromUid: String, text: String, sticker: JsonObject? = null): String {
        val id = "c" + (chats.size + 1)
        chats += Chat(id, streamId, fromUid, text, now(), sticker)
        return id
    }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        requests += Recorded(exchange.requestMethod, path, exchange.requestHeaders.mapValues { it.value.joinToString(",") }.mapKeys { it.key.lowercase() })
        val body = exchange.requestBody.readBytes()
        files[exchange.requestURI.path]?.takeIf { exchange.requestMethod == "GET" }?.let { bytes ->
            exchange.responseHeaders.add("Content-Type", URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            return exchange.responseBody.use { it.write(bytes) }
        }
        val (status, out) = try {
            synchronized(this) { 200 to route(exchange, path, body) }
        } catch (e: Exception) {
            val error = e as? ApiException ?: ApiException(400, "Bad request: ${e.message}", "BAD_REQUEST")
            error.status to JsonObject().apply {
                addProperty("message", error.message); addProperty("error_code", error.errorCode)
                addProperty("code", error.status.toString()); addProperty("retryable", false)
            }
        }
        val bytes = gson.toJson(out).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange, path: String, raw: ByteArray): JsonElement {
        val m = ex.requestMethod
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val json by lazy { if (raw.isEmpty()) JsonObject() else JsonParser.parseString(String(raw)).asJsonObject }
        val chatPath = Regex("/fourth/streams/([^/]+)/chats/(history/|delete/)?").matchEntire(path)
        return when {
            m == "POST" && path == "/main/v3/auth/otp/send/" -> sendOtp(json)
            m == "POST" && path == "/main/v3/auth/otp/verify/" -> verifyOtp(json)
            // Truecaller sends no token: its signed profile payload is what the service vouched for.
            m == "POST" && path == "/main/v3/auth/signin/" -> if (!json.str("token").isNullOrEmpty()) socialSignIn(json.str("token"))
                else socialSignIn((json.get("truecaller_profile_info") as? JsonObject)?.str("payload"), byPhone = true)
            m == "POST" && path == "/main/v3/auth/signin/prirador/" -> socialSignIn(json.str("wa_id"), byPhone = true)
            m == "POST" && path == "/main/v3/auth/device/" -> registerDevice(ex, json)
            m == "POST" && path == "/main/v3/auth/token/refresh/" -> refresh(json)
            m == "POST" && path == "/main/v3/auth/signout/" -> signOut(json)
            m == "POST" && path == "/main/v3/auth/scope_token/" -> scopeToken(user(ex), json)
            m == "GET" && path == "/main/v3/user/me/" -> userJson(user(ex))
            m == "GET" && path == "/main/v3/user/avatars/" -> JsonArray().apply { avatars.forEach { add(it) } }
            m == "POST" && path == "/main/v3/user/avatar/" -> chooseAvatar(user(ex), json)
            m == "POST" && path == "/main/v3/user/avatar/upload/" -> uploadAvatar(user(ex), ex, raw)
            m == "GET" && path == "/main/v3/config/languages/" -> JsonObject().apply { add("languages", array(languages)); add("countries", JsonNull.INSTANCE) }
            m == "GET" && path == "/main/v3/user/username/check/" -> JsonObject().apply { addProperty("is_available", usernameFree(user(ex), query["username"].orEmpty())) }
            m == "GET" && path == "/main/v3/user/missing_info/" -> missingInfo(user(ex))
            m == "POST" && path == "/main/v3/user/phone/otp/" -> linkPhoneOtp(user(ex), json)
            m == "POST" && path == "/main/v3/user/phone/link/" -> linkPhone(user(ex), json)
            m == "POST" && path == "/main/v3/user/phone/prirador/" -> linkWhatsApp(user(ex), json)
            m == "POST" && path == "/main/v3/user/social/link/" -> linkSocial(user(ex), json)
            m == "POST" && path == "/api/v3/user/device_profile/" -> deviceProfile(ex, json)
            m == "POST" && path == "/shortener/v1/create_short_url/" -> shortUrl(json)
            m == "POST" && path == "/alita/v1/events" -> JsonObject().apply {
                JsonParser.parseString(String(raw)).asJsonArray.forEach { logEvents += it.asJsonObject }
                addProperty("message", "ok"); addProperty("success_code", "1")
            }
            m == "GET" && path == "/third/profile/me/" -> JsonObject().apply { add("data", profileJson(user(ex))) }
            m == "PATCH" && path == "/third/profile/me/" -> updateProfile(user(ex), json)
            m == "GET" && path == "/third/streams/" -> streamList(user(ex))
            m == "GET" && path == "/third/settings/" -> settingsJson(user(ex))
            (m == "POST" || m == "PATCH") && path == "/third/settings/" -> saveSettings(user(ex), m == "POST", ex, raw)
            m == "GET" && path == "/third/games/" -> paged(games)
            m == "GET" && path == "/third/tags/" -> paged(tagList)
            m == "POST" && path == "/third/referral/" -> referral(user(ex), json)
            m == "POST" && path == "/third/chat/config/" -> chatConfig(user(ex), json)
            m == "GET" && path == "/third/permissions/" -> JsonObject().apply { add("data", permissions(user(ex))) }
            m == "POST" && path == "/third/moderators/" -> moderator(user(ex), json, add = true)
            m == "DELETE" && path == "/third/moderators/" -> moderator(user(ex), json, add = false)
            m == "POST" && path == "/third/blocked_words/" -> blockWord(user(ex), json)
            m == "POST" && path == "/third/blocked_users/" -> blockUser(user(ex), json)
            m == "GET" && chatPath != null && chatPath.groupValues[2] == "history/" -> chatList(user(ex), chatPath.groupValues[1], live = false)
            m == "GET" && chatPath != null && chatPath.groupValues[2] == "" -> chatList(user(ex), chatPath.groupValues[1], live = true)
            m == "POST" && chatPath != null && chatPath.groupValues[2] == "delete/" -> deleteChat(user(ex), chatPath.groupValues[1], json)
            else -> throw ApiException(404, "No such endpoint: $m $path", "NOT_FOUND")
        }
    }

    // ---- tokens ----

    private fun issueTokens(subject: String, isUser: Boolean, signUp: Boolean = false): JsonObject {
        val access = newToken()
        val refresh = newToken()
        accessTokens[access] = Token(subject, isUser, now() + accessTtlMillis)
        refreshTokens[refresh] = Token(subject, isUser, Long.MAX_VALUE)
        return JsonObject().apply {
            addProperty("access_token", access); addProperty("refresh_token", refresh)
            addProperty("sign_up", signUp); addProperty("token_type", if (isUser) 2 else 1)
        }
    }

    private fun newToken() = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    /** The caller's token: raw or Bearer in Authorization, else X-Auth-Token; 401 if missing, unknown or expired. */
    private fun token(ex: HttpExchange): Token {
        val header = ex.requestHeaders.getFirst("Authorization") ?: ex.requestHeaders.getFirst("X-Auth-Token")
            ?: throw ApiException(401, "Authentication required", "AUTH_REQUIRED")
        val token = accessTokens[header.removePrefix("Bearer ").trim()] ?: throw ApiException(401, "Invalid token", "TOKEN_INVALID")
        if (now() >= token.expiresAt) throw ApiException(401, "Token expired", "TOKEN_EXPIRED")
        return token
    }

    private fun user(ex: HttpExchange): Account {
        val token = token(ex)
        if (!token.isUser) throw ApiException(403, "Sign in to continue", "USER_REQUIRED")
        return accounts.getValue(token.subject)
    }

    private fun refresh(json: JsonObject): JsonObject {
        val old = refreshTokens.remove(json.str("refresh_token")) ?: throw ApiException(401, "Refresh token invalid", "REFRESH_INVALID")
        json.str("old_token")?.let { accessTokens.remove(it) }
        return issueTokens(old.subject, old.isUser)
    }

    private fun signOut(json: JsonObject): JsonObject {
        val token = refreshTokens.remove(json.str("refresh_token")) ?: throw ApiException(401, "Refresh token invalid", "REFRESH_INVALID")
        accessTokens.entries.removeIf { it.value.subject == token.subject }
        return message("Signed out")
    }

    private fun scopeToken(user: Account, json: JsonObject): JsonObject {
        val refresh = refreshTokens[json.str("refresh_token")]
        if (refresh == null || refresh.subject != user.uid) throw ApiException(401, "Refresh token invalid", "REFRESH_INVALID")
        json.str("scope").takeUnless { it.isNullOrBlank() } ?: throw ApiException(400, "Scope required", "SCOPE_REQUIRED")
        return issueTokens(user.uid, true)
    }

    // ---- sign-in ----

    private fun phoneOf(json: JsonObject): String {
        val phone = json.str("phone")
        if (phone == null || !phone.matches(Regex("\\d{6,15}"))) throw ApiException(400, "Enter a valid phone number", "PHONE_INVALID")
        return phone
    }

    /** The OTP issued last (sign-in or phone link), for the start command's `otp:` step. */
    @Volatile var lastOtp: String? = null
        private set

    // The app's OTP pages take four digits (four boxes, a code of exactly four characters).
    private fun newOtp(): String = "%04d".format(random.nextInt(10_000)).also { lastOtp = it }

    private fun sendOtp(json: JsonObject): JsonObject {
        val phone = phoneOf(json)
        val otp = newOtp()
        otps[phone] = otp
        println("backend: OTP for $phone is $otp")
        return message("OTP sent")
    }

    private fun verifyOtp(json: JsonObject): JsonObject {
        val phone = phoneOf(json)
        if (otps[phone] == null || otps[phone] != json.str("code")) throw ApiException(400, "Invalid OTP", "OTP_INVALID")
        otps.remove(phone)
        if (phone in suspended) throw ApiException(403, "Account suspended", "USER_SUSPENDED")
        val existing = accounts.values.firstOrNull { it.phone == phone }
        val account = existing ?: newAccount().also { it.phone = phone }
        return issueTokens(account.uid, true, signUp = existing == null)
    }

    /** Google and Facebook vouch for an e-mail; Truecaller and WhatsApp ([byPhone]) for a phone number. */
    private fun socialSignIn(token: String?, byPhone: Boolean = false): JsonObject {
        val id = socialTokens.remove(token) ?: throw ApiException(401, "Sign-in was not confirmed", "SOCIAL_INVALID")
        if (id in suspended) throw ApiException(403, "Account suspended", "USER_SUSPENDED")
        val existing = accounts.values.firstOrNull { (if (byPhone) it.phone else it.email) == id }
        val account = existing ?: newAccount().also { if (byPhone) it.phone = id else it.email = id }
        return issueTokens(account.uid, true, signUp = existing == null)
    }

    private fun newAccount() = Account("u" + (accounts.size + 1)).also { accounts[it.uid] = it }

    /** A device signed by a user's valid token gets that user's tokens (type 2), else its own (type 1). */
    private fun registerDevice(ex: HttpExchange, json: JsonObject): JsonObject {
        val signedBy = try { token(ex) } catch (e: ApiException) { null }
        if (signedBy != null && signedBy.isUser) return issueTokens(signedBy.subject, true)
        val id = "d" + (devices.size + 1)
        devices[id] = json
        return issueTokens(id, false)
    }

    private fun deviceProfile(ex: HttpExchange, json: JsonObject): JsonObject {
        val token = token(ex)
        devices[token.subject] = json
        return message("Device profile saved")
    }

    // ---- user ----

    private fun userJson(a: Account) = JsonObject().apply {
        addProperty("uid", a.uid); addProperty("username", a.username); addProperty("phone", a.phone)
        addProperty("full_name", a.fullName); addProperty("bio", a.bio); addProperty("email", a.email)
        addProperty("avatar", a.avatar); addProperty("is_default_avatar", a.defaultAvatar)
        addProperty("gender", a.gender); addProperty("dob", a.dob); addProperty("user_type", 10)
    }

    private fun profileJson(a: Account) = JsonObject().apply {
        addProperty("user_uid", a.uid); addProperty("username", a.username); addProperty("full_name", a.fullName ?: "")
        addProperty("bio", a.bio); addProperty("avatar_url", a.avatar); addProperty("gender", a.gender ?: 0)
        addProperty("dob", a.dob); addProperty("user_type", 10)
        addProperty("streams_count", streams.values.count { it.streamerUid == a.uid })
        add("profile_tags", array(tagList.filter { it.str("tag_uid") in a.tags }))
        add("permissions", permissions(a))
    }

    /** A user may stream once a username is set and a phone is linked. */
    private fun permissions(a: Account) = JsonObject().apply {
        addProperty("can_stream", if (a.username != null && a.phone != null) 1 else 0)
        addProperty("can_upload_pic", 1); addProperty("can_choose_avatar", 1)
        addProperty("show_past_streams", 1); addProperty("show_watchlist", 1); addProperty("show_following", 0)
    }

    private fun usernameFree(a: Account, name: String): Boolean {
        if (!name.matches(Regex("[a-z0-9_]{3,20}"))) throw ApiException(400, "Usernames are 3 to 20 of a-z, 0-9 and _", "USERNAME_INVALID")
        return accounts.values.none { it !== a && it.username == name }
    }

    private fun chooseAvatar(a: Account, json: JsonObject): JsonObject {
        val avatar = avatars.firstOrNull { it.str("avatar_id") == json.str("avatar_id") } ?: throw ApiException(400, "Unknown avatar", "AVATAR_INVALID")
        a.avatar = avatar.str("avatar"); a.defaultAvatar = false
        return message("Avatar updated").apply { addProperty("image_url", a.avatar) }
    }

    private fun uploadAvatar(a: Account, ex: HttpExchange, raw: ByteArray): JsonObject {
        val file = multipart(ex, raw).entries.firstOrNull { it.value.first != null }
            ?: throw ApiException(400, "No image received", "IMAGE_REQUIRED")
        if (file.value.second.isEmpty()) throw ApiException(400, "Empty image", "IMAGE_REQUIRED")
        val served = "/static/uploads/${a.uid}/${file.value.first}"
        files[served] = file.value.second
        a.avatar = root + served; a.defaultAvatar = false
        return message("Profile picture updated").apply { addProperty("image_url", a.avatar) }
    }

    private fun missingInfo(a: Account) = JsonObject().apply {
        addProperty("country", a.country); addProperty("phone", a.phone)
        addProperty("gmail", a.email)
    }

    private fun linkPhoneOtp(a: Account, json: JsonObject): JsonObject {
        val phone = phoneOf(json)
        if (accounts.values.any { it !== a && it.phone == phone }) throw ApiException(409, "Phone already linked to another account", "PHONE_TAKEN")
        json.str("country")?.let { a.country = it }
        linkOtps[a.uid] = phone to newOtp()
        println("backend: OTP for $phone is ${linkOtps[a.uid]!!.second}")
        return message("OTP sent")
    }

    private fun linkPhone(a: Account, json: JsonObject): JsonObject {
        val pending = linkOtps[a.uid]
        if (pending == null || pending.first != json.str("phone") || pending.second != json.str("code")) throw ApiException(400, "Invalid OTP", "OTP_INVALID")
        linkOtps.remove(a.uid)
        a.phone = pending.first
        return message("Phone linked")
    }

    private fun linkWhatsApp(a: Account, json: JsonObject): JsonObject {
        val phone = socialTokens.remove(json.str("wa_id")) ?: throw ApiException(401, "Sign-in was not confirmed", "SOCIAL_INVALID")
        if (accounts.values.any { it !== a && it.phone == phone }) throw ApiException(409, "Phone already linked to another account", "PHONE_TAKEN")
        a.phone = phone
        return message("Phone linked")
    }

    private fun linkSocial(a: Account, json: JsonObject): JsonObject {
        val email = socialTokens.remove(json.str("token")) ?: throw ApiException(401, "Sign-in was not confirmed", "SOCIAL_INVALID")
        if (accounts.values.any { it !== a && it.email == email }) throw ApiException(409, "Account already linked to another user", "SOCIAL_TAKEN")
        a.email = email
        return message("Account linked")
    }

    private fun updateProfile(a: Account, json: JsonObject): JsonObject {
        json.str("username")?.let { if (!usernameFree(a, it)) throw ApiException(409, "Username already taken", "USERNAME_TAKEN"); a.username = it }
        json.str("bio")?.let { a.bio = it }
        json.str("dob")?.let { a.dob = it }
        json.get("gender")?.takeUnless { it.isJsonNull }?.let { a.gender = it.asInt }
        json.get("tags")?.takeUnless { it.isJsonNull }?.let { tags -> a.tags = tags.asJsonArray.map { it.asString } }
        return message("Profile updated")
    }

    private fun referral(a: Account, json: JsonObject): JsonObject {
        val code = json.str("refer_code")?.uppercase()
        val referrer = accounts.values.firstOrNull { it.username?.uppercase() == code } ?: throw ApiException(400, "Invalid referral code", "REFERRAL_INVALID")
        if (referrer === a) throw ApiException(400, "You can't refer yourself", "REFERRAL_SELF")
        if (a.referredBy != null) throw ApiException(409, "Referral already applied", "REFERRAL_USED")
        a.referredBy = referrer.uid
        return message("Referral applied")
    }

    // ---- stream settings ----

    private fun settingsJson(a: Account) = (a.settings?.deepCopy() ?: throw ApiException(404, "No stream defaults yet", "SETTINGS_MISSING")).apply {
        addProperty("stream_key", a.streamKey); addProperty("ingest_url", ingestUrl)
        str("game_uid")?.let { uid -> games.firstOrNull { it.str("uid") == uid }?.let { add("game_object", it); addProperty("game", uid) } }
        str("language")?.toIntOrNull()?.let { v -> languages.firstOrNull { it.get("value").asInt == v }?.let { add("language_object", it) } }
    }

    private fun saveSettings(a: Account, create: Boolean, ex: HttpExchange, raw: ByteArray): JsonObject {
        if (create && a.settings != null) throw ApiException(409, "Stream defaults already exist", "SETTINGS_EXIST")
        if (!create && a.settings == null) throw ApiException(404, "No stream defaults yet", "SETTINGS_MISSING")
        val parts = multipart(ex, raw)
        val s = a.settings ?: JsonObject()
        for (field in listOf("title", "description", "game_uid", "language")) parts[field]?.let { s.addProperty(field, String(it.second)) }
        parts["tags"]?.let { tags -> s.add("tags", String(tags.second).let { t -> if (t.startsWith("[")) gson.fromJson(t, JsonArray::class.java) else array(t.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { gson.toJsonTree(it) }) }) }
        parts.entries.firstOrNull { it.value.first != null }?.let {
            val served = "/static/thumbnails/${a.uid}/${it.value.first}"
            files[served] = it.value.second
            s.addProperty("thumbnail", root + served)
        }
        if (s.str("title").isNullOrBlank()) throw ApiException(400, "A title is required", "TITLE_REQUIRED")
        a.settings = s
        return settingsJson(a)
    }

    private fun streamList(a: Account) = JsonArray().apply {
        streams.values.filter { it.streamerUid == a.uid }.forEach { s ->
            add(JsonObject().apply {
                addProperty("uid", s.uid); addProperty("title", s.title); addProperty("status", 30)
                addProperty("created_at", s.createdAt); addProperty("total_views", 0); addProperty("viewersCurrent", 0)
                add("streamer", JsonObject().apply { addProperty("user_uid", a.uid); addProperty("username", a.username); addProperty("avatar_url", a.avatar) })
                add("chat_config", a.chatConfig.deepCopy())
            })
        }
    }

    private fun chatConfig(a: Account, json: JsonObject): JsonObject {
        if (json.str("stream_key") != a.streamKey) throw ApiException(403, "Not your stream", "STREAM_KEY_INVALID")
        for (key in listOf("slow_mode_time", "chat_mode", "sticker_chat_enable")) json.get(key)?.let { a.chatConfig.add(key, it) }
        return message("Chat settings updated").apply { add("chat_config", a.chatConfig) }
    }

    // ---- moderation and chat ----

    /** The streamer a moderation request names, once the caller is that streamer or one of its moderators. */
    private fun streamerFor(caller: Account, json: JsonObject, ownerOnly: Boolean): Account {
        val streamer = accounts[json.str("streamer_uid")] ?: throw ApiException(404, "Unknown streamer", "STREAMER_UNKNOWN")
        if (streamer !== caller && (ownerOnly || caller.uid !in streamer.moderators)) throw ApiException(403, "Not allowed to moderate this stream", "NOT_MODERATOR")
        return streamer
    }

    private fun moderator(a: Account, json: JsonObject, add: Boolean): JsonObject {
        val streamer = streamerFor(a, json, ownerOnly = true)
        val uid = json.str("user_uid")
        if (uid == null || uid !in accounts || uid == streamer.uid) throw ApiException(400, "Unknown user", "USER_UNKNOWN")
        if (add) {
            if (!streamer.moderators.add(uid)) throw ApiException(409, "Already a moderator", "MODERATOR_EXISTS")
            return message("Moderator added")
        }
        if (!streamer.moderators.remove(uid)) throw ApiException(404, "Not a moderator", "MODERATOR_MISSING")
        return message("Moderator removed")
    }

    private fun blockWord(a: Account, json: JsonObject): JsonObject {
        val streamer = streamerFor(a, json, ownerOnly = false)
        val word = json.str("word")?.trim()?.lowercase()
        if (word.isNullOrEmpty()) throw ApiException(400, "Enter a word", "WORD_REQUIRED")
        if (!streamer.blockedWords.add(word)) throw ApiException(409, "Word already blocked", "WORD_EXISTS")
        return message("Word blocked")
    }

    private fun blockUser(a: Account, json: JsonObject): JsonObject {
        val streamer = streamerFor(a, json, ownerOnly = false)
        val uid = json.str("user_uid")
        if (uid == null || uid == streamer.uid) throw ApiException(400, "Can't block this user", "USER_INVALID")
        if (json.get("block_chats")?.asInt == 0) streamer.blockedUsers.remove(uid) else streamer.blockedUsers.add(uid)
        return message(if (uid in streamer.blockedUsers) "User blocked" else "User unblocked")
    }

    private fun streamOf(a: Account, streamId: String): Stream {
        val stream = streams[streamId] ?: throw ApiException(404, "Unknown stream", "STREAM_UNKNOWN")
        val streamer = accounts.getValue(stream.streamerUid)
        if (streamer !== a && a.uid !in streamer.moderators) throw ApiException(403, "Not your stream", "NOT_MODERATOR")
        return stream
    }

    private fun chatList(a: Account, streamId: String, live: Boolean): JsonObject {
        val stream = streamOf(a, streamId)
        val streamer = accounts.getValue(stream.streamerUid)
        val visible = chats.filter { c ->
            c.streamId == streamId && !c.deleted && c.fromUid !in streamer.blockedUsers &&
                streamer.blockedWords.none { c.text.lowercase().contains(it) }
        }
        val shown = if (live) visible.takeLast(50) else visible
        // A deleted message comes back among replace_chats, as a moderator-deleted message under its id.
        val replaced = chats.filter { it.streamId == streamId && it.deleted }
        return JsonObject().apply {
            add("chats", array(shown.map { chatJson(it, stream) }))
            add("replace_chats", array(replaced.map { chatJson(it, stream) }))
            addProperty("window", 50); addProperty("live_moderator_count", streamer.moderators.size)
        }
    }

    private fun chatJson(c: Chat, stream: Stream) = JsonObject().apply {
        val from = accounts[c.fromUid]
        addProperty("id", c.id)
        add("data", JsonObject().apply {
            if (c.deleted) { addProperty("type", 20); addProperty("message", "This message is deleted by the moderator"); addProperty("original_msg", c.text) }
            else { addProperty("type", c.sticker?.let { if (it.get("currency_type")?.asInt == 20) 5 else 4 } ?: 1); addProperty("message", c.text); c.sticker?.let { add("sticker", it) } }
            addProperty("msg_time", c.time); addProperty("client_msg_id", c.clientMsgId)
            addProperty("streamer_uid", stream.streamerUid)
            add("profile", JsonObject().apply {
                addProperty("uid", c.fromUid); addProperty("username", from?.username)
                addProperty("avatar", from?.avatar); addProperty("color", "#FF006D")
            })
        })
    }

    private fun deleteChat(a: Account, streamId: String, json: JsonObject): JsonObject {
        streamOf(a, streamId)
        val chat = chats.firstOrNull { it.id == json.str("chat_id") && it.streamId == streamId && !it.deleted }
            ?: throw ApiException(404, "Message not found", "CHAT_UNKNOWN")
        chat.deleted = true
        return message("Message deleted")
    }

    private fun shortUrl(json: JsonObject): JsonObject {
        val long = json.str("long_url") ?: throw ApiException(400, "long_url is required", "URL_REQUIRED")
        val id = shortUrls.entries.firstOrNull { it.value == long }?.key ?: "x" + (shortUrls.size + 1)
        shortUrls[id] = long
        return JsonObject().apply { addProperty("short_url", "$root/s/$id") }
    }

    // ---- helpers ----

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun paged(items: List<JsonObject>) = JsonObject().apply {
        add("results", array(items)); add("next", JsonNull.INSTANCE); add("previous", JsonNull.INSTANCE)
    }

    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    /** Parts of a multipart/form-data body by name: (file name or null, bytes). */
    private fun multipart(ex: HttpExchange, raw: ByteArray): Map<String, Pair<String?, ByteArray>> {
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = type.substringAfter("boundary=", "").trim('"')
        if (!type.startsWith("multipart/") || boundary.isEmpty()) throw ApiException(400, "Expected a multipart body", "MULTIPART_REQUIRED")
        val text = String(raw, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.associate { part ->
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1).orEmpty()
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            name to (file to content.toByteArray(Charsets.ISO_8859_1))
        }
    }
}

fun main(args: Array<String>) {
    val server = BackendServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("backend: serving on ${server.root}; start the app with -Dlocostudio.backend=${server.root}")
}

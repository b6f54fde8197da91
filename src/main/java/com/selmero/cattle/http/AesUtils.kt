package com.selmero.cattle.http

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5 with single-line Base64, for the cp header, the form field data and the fishId.
 */
object AesUtils {
    private const val KEY = "cattle2021farmke"
    private const val IV = "farm0102cattleiv"

    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, SecretKeySpec(KEY.toByteArray(), "AES"), IvParameterSpec(IV.toByteArray()))
    }

    fun encrypt(data: String): String =
        Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.toByteArray(Charsets.UTF_8)))

    /** Bad input gives "". */
    fun decrypt(data: String): String = try {
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(data)), Charsets.UTF_8)
    } catch (e: Exception) {
        ""
    }
}

/*
 * Reads a file's bytes and turns its contents into base64 data URIs, either with a standard
 * encoder or with Android's URL-safe, unpadded, unwrapped Base64; the MIME type in each URI comes
 * from the file extension.
 */
package com.belvevia.formaintenance.module.common.kt

import Decoder.BASE64Encoder

import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Returns null for a missing or unreadable file or on an I/O error; otherwise copies the stream
 * into memory 1024 bytes at a time.
 */
fun File.getBytes(): ByteArray? {
    try {

        if (!exists() || !canRead())
            return null

        val fis = FileInputStream(this)
        val baos = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int = fis.read(buffer)

        while (len !=  -1) {
            baos.write(buffer, 0, len)
            len = fis.read(buffer)
        }
        fis.close()
        baos.close()

        return baos.toByteArray()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return null
}

/**
 * Matches the lowercased extension, so PHOTO.JPG gives image/jpeg; unlisted extensions give an
 * empty string.
 */
fun File.getMimeType(): String {
    val extension = extension.toLowerCase()
    when (extension) {
        "bmp" -> {
            return "image/bmp"
        }
        "png" -> {
            return "image/png"
        }
        "pdf" -> {
            return "application/pdf"
        }
        "doc" -> {
            return "application/msword"
        }
        "jpg" -> {
            return "image/jpeg"
        }
    }
    return ""
}

fun File.toBase64MultipartFile(): String {
    var base64bytes: ByteArray? = null

    try {
        val inputStream = FileInputStream(this)
        val bytes = ByteArray(inputStream.available())

        inputStream.read(bytes)
        base64bytes = bytes

        inputStream.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    //Encode the file content with BASE64Encoder
    val encoderBase64 = BASE64Encoder()
    // If reading failed, the bytes are still null and this throws NullPointerException.
    val enc = encoderBase64.encode(base64bytes ?: throw NullPointerException())
    // data URI: data:[<mediatype>];base64,<encoded content>
    return "data:${getMimeType()};base64,$enc"
}

fun File.toBase64Rfc3548(): String? {
    // Returns null when getBytes does; the flags drop padding and line breaks and use - and _ in
    // place of + and /.
    return getBytes()?.let { Base64.encodeToString(it, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE) }
}

fun File.toBase64MultipartFileRfc3548(): String {
    return "data:${getMimeType()};base64,${toBase64Rfc3548()}"
}

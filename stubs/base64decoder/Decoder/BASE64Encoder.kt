/*
 * Stand-in for the "Decoder" BASE64 jar's Decoder.BASE64Encoder, used by
 * com/jallalor/mds/sdk/technicianinformation/File.kt to build a data: URI. Written in Kotlin
 * because kotlinc resolves Java sources under stubs/<lib>/ by folder, not by package.
 */
package Decoder

class BASE64Encoder {
    fun encode(bytes: ByteArray): String = java.util.Base64.getEncoder().encodeToString(bytes)
}

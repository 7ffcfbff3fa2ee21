import scala.scalanative.unsigned.{UByte, UnsignedRichByte}
import sha256.{Hkdf, Hmac, Sha256}

// Prints, in hex, SHA-256 of MESSAGE, HMAC-SHA256 of MESSAGE under KEY and 42 bytes of HKDF-SHA256.
@main def example(key: String, message: String): Unit = {
  def hex(bytes: Array[UByte]): String = bytes.map(b => f"${b.toInt}%02x").mkString
  val k = key.getBytes("UTF-8").map(_.toUByte)
  val m = message.getBytes("UTF-8").map(_.toUByte)
  println(hex(Sha256.sha256(message)))
  println(hex(Hmac.hmac(k, m)))
  println(hex(Hkdf.hkdf(Array(), k, m, 42)))
}

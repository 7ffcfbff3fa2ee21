/*
 * Binds a native digest function from the linked crypto library.
 */
package sha256

import scala.scalanative.unsafe._
import scala.scalanative.unsigned._

@link("crypto")
@extern
object Sha256Extern {
  def sha256(hash: Ptr[UByte], payload: Ptr[UByte], len: ULong): Unit = extern
}

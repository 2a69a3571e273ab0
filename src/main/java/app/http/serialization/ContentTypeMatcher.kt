/*
 * Keeps an expected type; a passes it to the candidate's b.
 */
package app.http.serialization

import Pb.d_2
import Pb.e_2

class ContentTypeMatcher(val expectedType: d_2) : e_2 {
        override fun a(contentType: d_2): Boolean {
            return contentType.b(expectedType)
        }
    }

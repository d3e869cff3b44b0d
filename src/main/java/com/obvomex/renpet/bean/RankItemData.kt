/*
 * Holds two nullable strings, name and scores, filled from reply JSON keys of the same names.
 */
package com.obvomex.renpet.bean

class RankItemData {
    var name: String? = null
    var scores: String? = null
}

/*
 * Mutable holder for one stage item's id, level and selection flag.
 */
package com.obvomex.renpet.bean

class StageItemData {
    var itemId: Int? = -1

    var itemLevel: Int? = -1

    var itemSelect: Int? = 0
}

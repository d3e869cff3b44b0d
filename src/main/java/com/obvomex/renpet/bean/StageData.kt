package com.obvomex.renpet.bean

/**
 * Each item slot stays null until assigned. The two meili values start at 0.
 */
class StageData {
    var houseId: StageItemData? = null
    var kuaiziId: StageItemData? = null
    var foodId: StageItemData? = null
    var plantId: StageItemData? = null
    var sunId: StageItemData? = null
    var cloudId: StageItemData? = null

    var meiliLevel: Int? = 0
    var meiliProgress: Int? = 0
}

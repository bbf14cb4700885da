/*
 * Converts shop style images between a flat list of StyleImage records and the five-field
 * StyleImageParams form, and picks single images out of that list by style and image type code. It
 * also maps BusinessInfoParams strings onto enum values and reads the level and role from
 * BusinessInfo. The codes 10 to 50 pair with storeDisplay, storeDoor, workPosition,
 * storeEnvironment and customerRestArea in that order, so the converters and getters must use the
 * same codes.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import com.belvevia.formaintenance.module.common.enumdef.CategoryMode
import com.belvevia.formaintenance.module.common.enumdef.RepiarMode
import com.belvevia.formaintenance.module.common.enumdef.StoreLevelMode
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo

/**
 * businessInfo stays null until the response is filled in, so callers must check it.
 */
class BusinessInfoResp : BaseBidServiceResp() {
    var businessInfo: BusinessInfo? = null
}

/**
 * Counts which of the five image fields are non-blank, from 0 to 5, and appends a fixed suffix;
 * for example, three filled fields give "3张图片".
 */
fun StyleImageParams.countStyleImages(): String = let{
    var allImageSuccessCount = 0;
    if(storeDisplay.isNullOrBlank().not()){
        allImageSuccessCount++
    }
    if(storeDoor.isNullOrBlank().not()){
        allImageSuccessCount++
    }
    if(workPosition.isNullOrBlank().not()){
        allImageSuccessCount++
    }
    if(storeEnvironment.isNullOrBlank().not()){
        allImageSuccessCount++
    }
    if(customerRestArea.isNullOrBlank().not()){
        allImageSuccessCount++
    }
    "${allImageSuccessCount}张图片"
}

/**
 * Codes outside 10 to 50 are ignored. If a code repeats, the last image with that code wins, and a
 * missing code leaves its slot null.
 */
fun List<StyleImage>.buildStyleImageParams(): StyleImageParams = let{ source->
    var main:String?=null
    var title:String?=null
    var station:String?=null
    var env:String?=null
    var rest:String?=null

    source.forEach {imageInfo->
        when(imageInfo.imageType){
            10 -> main = imageInfo.styleImage
            20 -> title = imageInfo.styleImage
            30 -> station = imageInfo.styleImage
            40 -> env = imageInfo.styleImage
            50 -> rest = imageInfo.styleImage
        }
    }

    // The arguments are passed by position, so their order must follow the StyleImageParams
    // constructor.
    StyleImageParams(main, title, station, env, rest)
}

/**
 * Builds one StyleImage per non-blank field, in code order 10 to 50, so empty fields never produce
 * an entry.
 */
fun StyleImageParams.buildStyleImageList(): List<StyleImage> = let{ source ->
    val tmp = mutableListOf<StyleImage>()

    source.storeDisplay?.takeIf { !it.isNullOrBlank() }?.let{ image ->
        tmp.add(StyleImage(0, "", 0, image, 1, 10, 0))
    }

    source.storeDoor?.takeIf { !it.isNullOrBlank() }?.let{ image ->
        tmp.add(StyleImage(0, "", 0, image, 1, 20, 0))
    }

    source.workPosition?.takeIf { !it.isNullOrBlank() }?.let{ image ->
        tmp.add(StyleImage(0, "", 0, image, 1, 30, 0))
    }

    source.storeEnvironment?.takeIf { !it.isNullOrBlank() }?.let{ image ->
        tmp.add(StyleImage(0, "", 0, image, 1, 40, 0))
    }

    source.customerRestArea?.takeIf { !it.isNullOrBlank() }?.let{ image ->
        tmp.add(StyleImage(0, "", 0, image, 1, 50, 0))
    }

    tmp
}

/**
 * Works on a null receiver too: a null receiver gives state 0, an empty describe and a null path.
 */
fun StyleImage?.toAuthPicInfo(): AuthPicInfo = let{
    object :AuthPicInfo(
        state = when(this?.verifyState){
            10 -> 1
            20 -> 3
            -10 -> 2
            else -> 0
        }, describe = this?.verifyStateString ?: "", path = this?.styleImage
    ){
        // The anonymous subclass always lets the user pick a picture, whatever the state.
        override fun canPickPic(): Boolean = true
    }
}

/**
 * Returns the first image with styleType 1 and imageType 10, or null if none matches; later
 * duplicates are ignored. The getters below follow the same pattern with other code pairs.
 */
val List<StyleImage>.shopMain: StyleImage? get() = let { imageList ->
    var main : StyleImage? = null
    imageList.filter { imageInfo -> imageInfo.styleType == 1 && imageInfo.imageType == 10 }.also {
        if(it.isNotEmpty()){
            main = it.first()
        }
    }

    main
}

val List<StyleImage>.shopTitle: StyleImage? get() = let { imageList ->
    var main : StyleImage? = null
    imageList.filter { imageInfo -> imageInfo.styleType == 1 && imageInfo.imageType == 20 }.also {
        if(it.isNotEmpty()){
            main = it.first()
        }
    }

    main
}

val List<StyleImage>.shopStation: StyleImage? get() = let { imageList ->
    var main : StyleImage? = null
    imageList.filter { imageInfo -> imageInfo.styleType == 1 && imageInfo.imageType == 30 }.also {
        if(it.isNotEmpty()){
            main = it.first()
        }
    }

    main
}

val List<StyleImage>.shopEnv: StyleImage? get() = let { imageList ->
    var main : StyleImage? = null
    imageList.filter { imageInfo -> imageInfo.styleType == 1 && imageInfo.imageType == 40 }.also {
        if(it.isNotEmpty()){
            main = it.first()
        }
    }

    main
}

val List<StyleImage>.shopRest: StyleImage? get() = let { imageList ->
    var main : StyleImage? = null
    imageList.filter { imageInfo -> imageInfo.styleType == 1 && imageInfo.imageType == 50 }.also {
        if(it.isNotEmpty()){
            main = it.first()
        }
    }

    main
}

/**
 * Same pattern as the styleType 1 getters, but these read images with styleType 2.
 */
val List<StyleImage>.techFront: StyleImage? get() = let { imageList ->
    var main : StyleImage? = null
    imageList.filter { imageInfo -> imageInfo.styleType == 2 && imageInfo.imageType == 10 }.also {
        if(it.isNotEmpty()){
            main = it.first()
        }
    }

    main
}

val List<StyleImage>.techWork1: StyleImage? get() = let { imageList ->
    var main : StyleImage? = null
    imageList.filter { imageInfo -> imageInfo.styleType == 2 && imageInfo.imageType == 20 }.also {
        if(it.isNotEmpty()){
            main = it.first()
        }
    }

    main
}

val List<StyleImage>.techWork2: StyleImage? get() = let { imageList ->
    var main : StyleImage? = null
    imageList.filter { imageInfo -> imageInfo.styleType == 2 && imageInfo.imageType == 30 }.also {
        if(it.isNotEmpty()){
            main = it.first()
        }
    }

    main
}

val List<StyleImage>.techWork3: StyleImage? get() = let { imageList ->
    var main : StyleImage? = null
    imageList.filter { imageInfo -> imageInfo.styleType == 2 && imageInfo.imageType == 40 }.also {
        if(it.isNotEmpty()){
            main = it.first()
        }
    }

    main
}

val List<StyleImage>.techWork4: StyleImage? get() = let { imageList ->
    var main : StyleImage? = null
    imageList.filter { imageInfo -> imageInfo.styleType == 2 && imageInfo.imageType == 50 }.also {
        if(it.isNotEmpty()){
            main = it.first()
        }
    }

    main
}

/**
 * Every field is null, as a blank value for forms with no visit cost entered.
 */
fun buidEmptyVisitCost(): VisitCost =
    VisitCost(type = null, price = null, startKm = null, startPrice = null, everyKm = null)

/**
 * The return inside the inline forEach leaves the getter at the first enum entry whose category
 * equals this one; if none matches, it falls back to FACTORY.
 */
val BusinessInfoParams.categoryInt: Int get() = let{
    CategoryMode.values().forEach {
        if(it.category == this.category){
            return it.vaule
        }
    }

    CategoryMode.FACTORY.vaule
}
/**
 * Same lookup against StoreLevelMode; if no level matches, it falls back to LEVEL_1.
 */
val BusinessInfoParams.levelInt: Int get() = let{
    StoreLevelMode.values().forEach {
        if(it.level == this.level){
            return it.value
        }
    }

    StoreLevelMode.LEVEL_1.value
}

/**
 * Same lookup against RepiarMode; if no repairMode matches, it falls back to ALL.
 */
val BusinessInfoParams.rePairModeInt: Int get() = let{
    RepiarMode.values().forEach {
        if(it.repairMode == this.repairMode){
            return it.value
        }
    }

    RepiarMode.ALL.value
}

/**
 * A null or empty shopLevel gives 1.
 */
val BusinessInfo.shopLevel: Int get() = let{
    if(this.shopLevel.isNullOrEmpty()){
        1
    }else{
        try {
            // Worked values: "25" gives 25/20 = 1, so 25%20+1 = 6; "13" gives 13/20 = 0, so
            // 13%10+1 = 4; "20" gives 1.
            val tmpVal = this.shopLevel!!.toInt()
            // values from 20 up wrap by 20, lower ones by 10
            if(tmpVal/20 >0){
                tmpVal%20 + 1
            }else{
                tmpVal%10 + 1
            }
        }catch (ex:Exception){
            // Non-numeric text throws on toInt, and the catch falls back to level 1.
            ex.printStackTrace()
            1
        }
    }
}

val BusinessInfo.isManager: Boolean get() = let{
    // A null role, or a role other than these two strings, gives false.
    role?.role == "super_admin" || this.role?.role == "admin"
}

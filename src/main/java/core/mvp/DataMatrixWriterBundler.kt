/*
 * Encodes a string into a Data Matrix BitMatrix through ZXing's pipeline. The string is turned
 * into codewords, a symbol size is looked up, error correction is added and modules are placed.
 * The finder and clock edges are then drawn around each data region, and the result is scaled into
 * the requested size. The same class also acts as a fragment-args bundler that stores and reads
 * ArrayList values in an Android Bundle as Serializable. Its companion holds an iterator-to-list
 * helper and static int arrays; encoding keeps no state between calls.
 */
package core.mvp

import com.google.zxing.BarcodeFormat
import com.google.zxing.Dimension
import com.google.zxing.EncodeHintType
import com.google.zxing.Writer
import com.google.zxing.common.BitMatrix
import com.google.zxing.datamatrix.encoder.DefaultPlacement
import com.google.zxing.datamatrix.encoder.ErrorCorrection
import com.google.zxing.datamatrix.encoder.HighLevelEncoder
import com.google.zxing.datamatrix.encoder.SymbolInfo
import com.google.zxing.datamatrix.encoder.SymbolShapeHint
import com.google.zxing.qrcode.encoder.ByteMatrix
import android.os.Bundle
import com.google.common.collect.UnmodifiableIterator
import com.hannesdorfmann.fragmentargs.bundler.ArgsBundler
import kotlin.math.max
import kotlin.math.min

/**
 * Implements both ZXing's Writer and the fragment-args ArgsBundler; the two roles share no fields,
 * so the encoding methods and the Bundle methods can be changed independently.
 */
open class DataMatrixWriterBundler :Writer,ArgsBundler<ArrayList<Any?>>  {
    /**
     * With null hints the full encode keeps shape FORCE_NONE and passes null min and max sizes, so
     * the symbol choice depends only on the encoded length.
     */
    override fun encode(contents: String, format: BarcodeFormat?, width: Int, height: Int): BitMatrix = encode(contents, format, width, height, null)

    override fun encode(
        contents: String,
        format: BarcodeFormat?,
        width: Int,
        height: Int,
        hints: Map<EncodeHintType?, *>?
    ): BitMatrix {
        // Each require throws IllegalArgumentException before any encoding; a width or height of 0
        // is allowed and yields the bare symbol at one pixel per module, as
        // convertByteMatrixToBitMatrix shows.
        require(contents.isNotEmpty()) { "Found empty contents" }
        require(format ==BarcodeFormat.DATA_MATRIX) {"Can only encode DATA_MATRIX, but got $format"}
        require(width >= 0 && height >= 0) {"Requested dimensions can't be negative: $width$height"}

        // Try to go read the symbol shape hint & min,maxsize,if it has one.
        var shape=SymbolShapeHint.FORCE_NONE
        var maxSize:Dimension? = null
        var minSzie:Dimension? = null
        if (hints != null) {
            // Hint values are cast without checks, so a hint of the wrong type fails with
            // ClassCastException; a missing shape key leaves FORCE_NONE, while missing size keys
            // leave null.
            val requestedShape=hints[EncodeHintType.DATA_MATRIX_SHAPE] as SymbolShapeHint?
            requestedShape?.also{shape=it}
            val requestMinSize = hints[EncodeHintType.MIN_SIZE] as Dimension?
            requestMinSize.also { minSzie=it }
            val requestMaxSize=hints[EncodeHintType.MAX_SIZE] as Dimension?
            requestMaxSize.also { maxSize=it }
        }

        //1. step : Data encodation
        val encoded = HighLevelEncoder.encodeHighLevel(
                contents, shape, minSzie, maxSize)
        // Picks the symbol by the number of encoded codewords under the same shape and size
        // limits; with fail set to true it throws rather than returning null when no symbol fits.
        val symbolInfo: SymbolInfo = SymbolInfo.lookup(encoded.length,
                shape, minSzie, maxSize, true)

        //2.step :ECC generasion
        val codewords: String = ErrorCorrection.encodeECC200(encoded, symbolInfo)
        //3.step :Module placement in matrix
        val placement: DefaultPlacement =DefaultPlacement(codewords,
                symbolInfo.symbolDataWidth,symbolInfo.symbolDataHeight)
        // place() must run before encodeLowLevel, which reads the placed modules through getBit.
        placement.place()
        //4.step : low level encode
        return encodeLowLevel(placement,symbolInfo, width, height)
    }

    /**
     * Expands the placed data modules into the full symbol by framing each data region: a solid
     * row below it and a solid column to its left, an alternating row above it and an alternating
     * column to its right. For one 8x8 region, each row writes the left column at x 0, eight data
     * cells and the right column at x 7, giving 10 cells. The rows at y 0 and y 7 add the top and
     * bottom edges, giving 10 rows.
     */
    private fun encodeLowLevel(placement:DefaultPlacement,
    symbolInfo: SymbolInfo,width:Int,height:Int):BitMatrix{
        val symbolWidth =symbolInfo.symbolDataWidth
        val symbolHeight=symbolInfo.symbolDataHeight

        val matrix=ByteMatrix(symbolInfo.symbolWidth,symbolInfo.symbolHeight)

        // matrixX and matrixY are write cursors that advance once per cell written, border cells
        // included, so data coordinates (x, y) and matrix coordinates drift apart by the borders
        // added so far.
        var matrixY=0
        for (y in 0 until symbolHeight){
            // Fill the top edge with alternate pattern
            if (y%symbolInfo.matrixHeight==0)
            {
                var matrixX=0
                for (x in 0 until symbolInfo.symbolWidth)
                {
                    // Even columns are dark on the top edge, starting dark at column 0.
                    matrix.set(matrixX,matrixY, (x % 2 ) == 0)
                    matrixX=matrixX+1
                }
                matrixY=matrixY+1
            }
            var matrixX=0
            for (x in 0 until symbolWidth)
            {
                //Fill the left Edge WITH full black
                if (x % symbolInfo.matrixWidth == 0)
                {
                    matrix.set(matrixX,matrixY,true)
                    matrixX=matrixX+1
                }
                matrix.set(matrixX,matrixY,placement.getBit(x,y))
                matrixX=matrixX+1
                //Fill the right Edge with alternate pattern
                if(x%symbolInfo.matrixWidth == symbolInfo.matrixWidth-1){
                    // The right edge alternates by data row: dark on even y, light on odd y.
                    matrix.set(matrixX,matrixY,y%2 ==0)
                    matrixX=matrixX+1
                }
            }
            matrixY=matrixY+1
            // Fill the Bottom edge full black
            if (y%symbolInfo.matrixHeight ==symbolInfo .matrixHeight -1){
                var matrixX=0
                for (x in 0 until symbolInfo .symbolWidth )
                {
                    matrix.set(matrixX,matrixY,true)
                    matrixX=matrixX+1
                }
                matrixY=matrixY+1
            }
        }
        return convertByteMatrixToBitMatrix(matrix, width,height)
    }

    /**
     * Scales the symbol by the largest whole factor that fits both requested dimensions and
     * centres it. Example: a 10x10 symbol at 45x30 gives multiple min(4, 3) = 3, left padding (45
     * - 30) / 2 = 7 and top padding 0 in a 45x30 matrix. If either request is smaller than the
     * symbol, as with 5x50, the result is the unscaled 10x10 symbol with no padding.
     */
    private fun convertByteMatrixToBitMatrix(reMatrix:ByteMatrix,reWidth:Int,reHeight:Int):BitMatrix
    {
        val matrixWidth =reMatrix.width
        val matrixHeight=reMatrix.height
        val outputWidth =max(reWidth,matrixWidth)
        val outputHeight=max(reHeight,matrixHeight)

        val multiple=min((outputWidth/matrixWidth),(outputHeight/matrixHeight))

        var leftPadding=(outputWidth - (matrixWidth* multiple))/2
        var topPadding=(outputHeight-(matrixHeight*multiple))/2

        val asoutput=if (reHeight < matrixHeight || reWidth < matrixWidth) {
            topPadding=0
            leftPadding =0
            BitMatrix(matrixWidth,matrixHeight)
        } else{
            BitMatrix(reWidth,reHeight)
        }

        // Starts with every cell white, so only dark modules need drawing.
        asoutput.clear()
        var matrixY:Int=0
        var outputY =topPadding
        while (matrixY < matrixHeight) {
            var matrixX = 0
            var outputX = leftPadding

            // 1 represents a black cell
            while (matrixX < matrixWidth) {
                if (reMatrix .get(matrixX,matrixY) ==1.toByte()){
                    // Each dark module becomes a multiple-by-multiple block of set bits at its
                    // scaled position.
                    asoutput.setRegion(outputX,outputY,multiple,multiple)
                }
                matrixX += 1
                outputX += multiple
            }
            matrixY += 1
            outputY += multiple
        }
            return asoutput

        }
    /**
     * Reads the value stored by put; the unchecked cast means a different Serializable under the
     * key fails at the caller rather than here.
     */
    override fun <T : ArrayList<Any?>> get(key: String, bundle: Bundle): T {
        return bundle.getSerializable(key) as T
    }
    fun putArrayList(key: String, value: java.util.ArrayList<Any?>, bundle: Bundle) {
        bundle.putSerializable(key, value)
    }

    /**
     * Delegates to putArrayList, which stores the list as a Serializable under the key.
     */
    override fun put(key: String, value: java.util.ArrayList<Any?>, bundle: Bundle) {
        putArrayList(key,value, bundle )
    }

    companion object{
        /**
         * Copies the remaining elements in iteration order. The iterator must be a Guava
         * UnmodifiableIterator, because the cast runs before the first hasNext; any other iterator
         * throws ClassCastException, even an empty one.
         */
        @JvmStatic
        fun toArrayList(iterator:Iterator<*>):java.util.ArrayList<Any?>{
            val list = java.util.ArrayList<Any?>()
            while (true) {
                val unmodifiableIterator = iterator as UnmodifiableIterator<*>
                if (!unmodifiableIterator.hasNext()) {
                    return list
                }
                list.add(unmodifiableIterator.next())
            }
        }

        // Styleable attribute id arrays
        @JvmField val attrIds01 = intArrayOf( 2130969245,
                2130969246,
                2130969247)
        @JvmField val attrIds02 = intArrayOf()
        @JvmField val attrIds03 = intArrayOf()
        @JvmField val attrIds04 = intArrayOf( 2130968749,
                2130968769,
                2130968770,
                2130968771,
                2130969526,
                2130969563,
                2130969564)
        @JvmField val attrIds05 = intArrayOf( 2130968789,
                2130968792)
        @JvmField val attrIds06 = intArrayOf( 2130968790,
                2130969320,
                2130969527)

        @JvmField val attrIds07 = intArrayOf( 2130968675,
                2130968676)
        @JvmField val attrIds08 = intArrayOf( 2130968675)

        @JvmField val attrIds09 = intArrayOf( 2130969158,
                2130969254)
        @JvmField val attrIds10 = intArrayOf( android.R.attr.foreground,
                android.R.attr.foregroundGravity,
                2130969077)
        @JvmField val attrIds11= intArrayOf( android.R.attr.inputType)
        @JvmField val attrIds12 = intArrayOf()
        @JvmField val attrIds13 = intArrayOf( 2130968748,
                2130969526,
                2130969564)
        @JvmField val attrIds14 = intArrayOf()
        @JvmField val attrIds15 = intArrayOf( android.R.attr.insetLeft,
                android.R.attr.insetRight,
                android.R.attr.insetTop,
                android.R.attr.insetBottom,
                2130969139,
                2130969151,
                2130969152,
                2130969159,
                2130969160,
                2130969164)
        @JvmField val attrIds16 = intArrayOf( 2130968721,
                2130969796)
        @JvmField val attrIds17 = intArrayOf( 2130968721, 2130969796)
        @JvmField val attrIds18 = intArrayOf( 2130969536, 2130969539)
        @JvmField val attrIds19 = intArrayOf( android.R.attr.letterSpacing,
                android.R.attr.lineHeight, 2130969253)
        @JvmField val attrIds20 = intArrayOf( android.R.attr.textAppearance,
                android.R.attr.lineHeight,
                2130969253)
        @JvmField val attrIds21 = intArrayOf( 2130969387, 2130969611,
                2130969744)
        @JvmField val attrIds22 = intArrayOf()
        @JvmField val attrIds23 = intArrayOf(2130969320)
        @JvmField val attrIds24 = intArrayOf(2130969133)
        @JvmField val attrIds25 = intArrayOf(2130968682)
        @JvmField val attrIds26 = intArrayOf( 2130968892,
                2130968893,
                2130968894,
                2130968895,
                2130968896,
                2130968898,
                2130968899,
                2130968900,
                2130968901,
                2130968902)
        @JvmField val attrIds27 = intArrayOf()
        @JvmField val attrIds28 = intArrayOf( 2130969624,
                2130969625,
                2130969626,
                2130969627,
                2130969628,
                2130969629,
                2130969630,
                2130969631,
                2130969632,
                2130969633,
                2130969634,
                2130969635,
                2130969636,
                2130969637,
                2130969638,
                2130969639,
                2130969640,
                2130969641,
                2130969642,
                2130969643,
                2130969644,
                2130969645,
                2130969647,
                2130969649,
                2130969650,
                2130969651)

        @JvmField val attrIds29 = intArrayOf()
        @JvmField val attrIds30 = intArrayOf(2130969707)
        @JvmField val attrIds31 = intArrayOf()
        @JvmField val attrIds32 = intArrayOf( android.R.attr.textAppearance,
                2130968989,
                2130968990)
    }
}

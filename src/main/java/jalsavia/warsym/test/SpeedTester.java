/*
 * Times how long it takes to draw a batch of symbols made by a factory. Call prepareSybols first,
 * because it allocates mSymbols and mCoords with the same length, and both prepareCoords and draw
 * read mSymbols.length. prepareCoords then places the symbols in a grid inside a rectangle. draw
 * renders each symbol at its point and returns the elapsed wall-clock seconds as text.
 */
package jalsavia.warsym.test;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymbol;

import java.util.Calendar;
import java.util.Date;

public class SpeedTester {

    /**
     * The codes are passed to the factory in order, and the list wraps around when more symbols
     * are asked for than it holds.
     */
    public String[] mSymbolCodes = new String[] {
        "SFGPUCD----E***",
        "SHGPUCD----E***",
        "SFGPUCDM---F***",
        "SHGPUCDM---F***",
        "SFGPUCDML--G***",
        "SHGPUCDML--G***",

        "SFGPUCDMLA-H***",
        "SHGPUCDMLA-H***",
        "SFGPUCDMM--I***",
        "SHGPUCDMM--I***",
        "SFGPUCDMH--E***",
        "SHGPUCDMH--E***",
        "SFGPUCDG---F***",
        "SHGPUCDG---F***",
        "SFGPUCDC---G***",
        "SHGPUCDC---G***",
        "SFGPUCDT---H***",
        "SHGPUCDT---H***",


        "SFGPUCA----I***",
        "SHGPUCA----I***",
        "SFGPUCAT---E***",
        "SHGPUCAT---E***",

        "SFGPUCATA--F***",
        "SHGPUCATA--F***",
        "SFGPUCATR--G***",
        "SHGPUCATR--G***",
        "SFGPUCATD--H***",
        "SHGPUCATD--H***",
        "SFGPUCAW---I***",
        "SHGPUCAW---I***",

        "SFGPUCAWS--E***",
        "SHGPUCAWS--E***",
        "SFGPUCAWA--F***",
        "SHGPUCAWA--F***",
        "SFGPUCAA---G***",
        "SHGPUCAA---G***",
        "SFGPUCAAD--H***",
        "SHGPUCAAD--H***",
        "SFGPUCAAM--I***",
        "SHGPUCAAM--I***",
        "SFGPUCAAS--E***",
        "SHGPUCAAS--E***",
        "SFGPUCAAU--F***",
        "SHGPUCAAU--F***",
        "SFGPUCAAC--G***",
        "SHGPUCAAC--G***",
        "SFGPUCAAA--H***",
        "SHGPUCAAA--H***",
        "SFGPUCAAAT-I***",
        "SHGPUCAAAT-I***",
        "SFGPUCAAO--E***",
        "SHGPUCAAO--E***",
        "SFGPUCAAOS-F***",
        "SHGPUCAAOS-F***",

        "SFGPUCV----G***",
        "SHGPUCV----G***",

        "SFGPUCVF---H***",
        "SHGPUCVF---H***",
        "SFGPUCVR---I***",
        "SHGPUCVR---I***",

        "SFGPUCVRUE-E***",
        "SHGPUCVRUE-E***",
        "SFGPUCVC---F***",
        "SHGPUCVC---F***",
        "SFGPUCVU---G***",
        "SHGPUCVU---G***",
        "SFGPUCVUF--H***",
        "SHGPUCVUF--H***",
        "SFGPUCVUR--I***",
        "SHGPUCVUR--I***",

        "SFGPUCI----E***",
        "SHGPUCI----E***",
        "SFGPUCIM---F***",
        "SHGPUCIM---F***",
        "SFGPUCIO---G***",
        "SHGPUCIO---G***",
        "SFGPUCIA---H***",
        "SHGPUCIA---H***",
        "SFGPUCIS---I***",
        "SHGPUCIS---I***",
        "SFGPUCIZ---E***",
        "SHGPUCIZ---E***",
        "SFGPUCII---F***",
        "SHGPUCII---F***",
        "SFGPUCIC---G***",
        "SHGPUCIC---G***",

        "SFGPUCE----H***",
        "SHGPUCE----H***",
        "SFGPUCECS--I***",
        "SHGPUCECS--I***",
        "SFGPUCECA--E***",
        "SHGPUCECA--E***",
        "SFGPUCECC--F***",
        "SHGPUCECC--F***",
        "SFGPUCECT--G***",
        "SHGPUCECT--G***",
        "SFGPUCECW--H***",
        "SHGPUCECW--H***",
        "SFGPUCECO--I***",
        "SHGPUCECO--I***",
        "SFGPUCECR--E***",
        "SHGPUCECR--E***",
        "SFGPUCECV--F***",
        "SHGPUCECV--F***",
        "SFGPUCENA--G***",
        "SHGPUCENA--G***",
        "SFGPUCENB--H***",
        "SHGPUCENB--H***",

        "SFGPUCF----I***",
        "SHGPUCF----I***",
        "SFGPUCFH---E***",
        "SHGPUCFH---E***",
        "SFGPUCFHE--F***",
        "SHGPUCFHE--F***",
        "SFGPUCFHS--G***",
        "SHGPUCFHS--G***",
        "SFGPUCFHA--H***",
        "SHGPUCFHA--H***",
        "SFGPUCFHC--I***",
        "SHGPUCFHC--I***",
        "SFGPUCFHO--E***",
        "SHGPUCFHO--E***",
        "SFGPUCFHI--F***",
        "SHGPUCFHI--F***",
        "SFGPUCFR---G***",
        "SHGPUCFR---G***",
        "SFGPUCFRS--H***",
        "SHGPUCFRS--H***",
        "SFGPUCFRSS-I***",
        "SHGPUCFRSS-I***",
        "SFGPUCFRSR-E***",
        "SHGPUCFRSR-E***",
        "SFGPUCFRST-F***",
        "SHGPUCFRST-F***",
        "SFGPUCFRM--G***",
        "SHGPUCFRM--G***",
        "SFGPUCFRMS-H***",
        "SHGPUCFRMS-H***",
        "SFGPUCFRMR-I***",
        "SHGPUCFRMR-I***",
        "SFGPUCFRMT-E***",
        "SHGPUCFRMT-E***",
        "SFGPUCFTR--F***",
        "SHGPUCFTR--F***",
        "SFGPUCFTC--G***",
        "SHGPUCFTC--G***",
        "SFGPUCFTCD-H***",
        "SHGPUCFTCD-H***",
        "SFGPUCFTCM-I***",
        "SHGPUCFTCM-I***",
        "SFGPUCFM---E***",
        "SHGPUCFM---E***",
        "SFGPUCFMS--F***",
        "SHGPUCFMS--F***",
        "SFGPUCFMW--G***",
        "SHGPUCFMW--G***",
        "SFGPUCFMT--H***",
        "SHGPUCFMT--H***",

        "SFGPUCR----I***",
        "SHGPUCR----I***",
        "SFGPUCRVA--E***",
        "SHGPUCRVA--E***",
        "SFGPUCRVM--F***",
        "SHGPUCRVM--F***",
        "SFGPUCRVG--G***",
        "SHGPUCRVG--G***",
        "SFGPUCRVO--H***",
        "SHGPUCRVO--H***",
        "SFGPUCRC---I***",
        "SHGPUCRC---I***",
        "SFGPUCRS---E***",
        "SHGPUCRS---E***",
        "SFGPUCRA---F***",
        "SHGPUCRA---F***",
        "SFGPUCRO---G***",
        "SHGPUCRO---G***",
        "SFGPUCRB---H***",
        "SHGPUCRB---H***",

        "SFGPUCM----I***",
        "SHGPUCM----I***",
        "SFGPUCO----E***",
        "SHGPUCO----E***",

        "SFGPUSAO---F***",
        "SHGPUSAO---F***",
        "SFGPUSAF---G***",
        "SHGPUSAF---G***",
        "SFGPUSAM---H***",
        "SHGPUSAM---H***",
        "SFGPUSAL---I***",
        "SHGPUSAL---I***",
        "SFGPUSAQ---E***",
        "SHGPUSAQ---E***",
        "SFGPUSAA---F***",
        "SHGPUSAA---F***",
        "SFGPUSM----G***",
        "SHGPUSM----G***",
        "SFGPUSMM---H***",
        "SHGPUSMM---H***",
        "SFGPUSS----I***",
        "SHGPUSS----I***",
    };

    /**
     * The value is given to each symbol's setSymbolSize and also serves as the margin that
     * prepareCoords trims from each side of the rectangle.
     */
    public float               mSymbolSize = 7.0f;
    public IWarSymbol []       mSymbols    = null;
    protected Geometry.Point[] mCoords     = null;
    //
    //  Creates count symbols, cycling through the code list and skipping unsupported codes
    //
    public void prepareSybols(IWarSymFactory symFac,int count){
        // Both arrays are replaced on each call, so earlier symbols and coordinates are dropped.
        mSymbols    = new IWarSymbol [count];
        mCoords     = Geometry.Point.alloc(  count);

        int inxCode   = 0;
        int inxSymbol = 0;
        IWarSymbol.Return ppSym    = new IWarSymbol.Return();
        // The loop stops only after count symbols exist; a code the factory rejects just moves on
        // to the next code without filling a slot.
        while(inxSymbol < count){
            // Clearing the slot first keeps a symbol from the previous pass from being stored
            // again if the factory fails without writing to it.
            ppSym.value= null;
            boolean res = symFac.createSymbol(mSymbolCodes[inxCode],ppSym,true,true);
            if(res && ppSym.value != null){
                ppSym.value.setSymbolSize(mSymbolSize);
                mSymbols[inxSymbol++] = ppSym.value;
            }
            // The index wraps with the modulo, so with a list of length L, code L-1 is followed by
            // code 0 again.
            inxCode = (inxCode + 1) % mSymbolCodes.length;
        }
    }


    public void prepareCoords( int left,int top,int right,int bottom){
        // The compound assignment narrows the float sum back to int, for example left 0 becomes 7
        // and right 800 becomes 793 with a size of 7.0.
        left   += mSymbolSize;
        top    += mSymbolSize;
        right  -= mSymbolSize;
        bottom -= mSymbolSize;
        // For a rectangle too small after the margins, the method returns and leaves every
        // coordinate as Point.alloc set it.
        if(left >= right || top >= bottom) return;

        int w   = right  - left;
        int h   = bottom - top;

        int count = mSymbols.length;
        // The spacing is the side of a square cell of area w*h/count. For w=800, h=400 and
        // count=200, count*w/h is 400, its root is 20, so the gap is 40.
        int gap   = (int)(w / Math.sqrt((double) count * w / h));

        int inx,x,y;
        for( x = left,y = top,inx = 0 ; inx < count; inx++)
        {
            mCoords[inx].x = x;
            mCoords[inx].y = y;

            x += gap;
            // A row wraps only once x passes right, so x == right is still used. With the numbers
            // above, each row holds 21 points, from left to left+800.
            if(x > right){
                x = left;
                y += gap;
                // When the rows run past the bottom, placement starts again at the top, so later
                // symbols overlap earlier ones rather than leaving the area.
                if(y > bottom) y = top;
            }
        }
    }

    public String draw(GDI.Grpx pGrpx){

        // The one-element array is reused as the single anchor point passed to each symbol's draw.
        Geometry.Point[] pt = new Geometry.Point[1];
        int count = mSymbols.length;
        // Only the draw loop lies between the two timestamps, so symbol creation and layout are
        // not counted.
        Date timeStart = Calendar.getInstance().getTime();
        for(int inx = 0; inx < count; inx++)
        {
            pt[0] = mCoords[inx];
            mSymbols[inx].draw(pGrpx, pt, 1.0);
        }

        Date timeEnd = Calendar.getInstance().getTime();
        long nStart = timeStart.getTime();
        long nEnd   = timeEnd.getTime();

        // The millisecond difference is divided by 1000 to give seconds, so 1234 ms becomes
        // "1.234". The decimal sign follows the default locale.
        String strElapsed = String.format("%.3f",(double)(nEnd - nStart)/1000);

        return strElapsed;
    }
}

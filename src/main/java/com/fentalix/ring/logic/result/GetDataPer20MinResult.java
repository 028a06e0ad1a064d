/*
 * Decodes one 20-minute history record from the device. Bytes 0–3 give a little-endian second
 * count that is added to MathUtils' base time. Bytes 4–11 hold step, calorie, sleep-action,
 * temperature and UV values, which become a DataPer20Min. While parsing, it logs the decoded
 * record and also appends it as text to a file on external storage.
 */
package com.fentalix.ring.logic.result;

import android.util.Log;

import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class GetDataPer20MinResult extends CommandResult {
    private DataPer20Min mData = null;
   
    
    
    
    /**
     * Appends the text at the current end of the file, so each parsed record adds to earlier
     * output; write errors are only printed.
     */
    private void writeFile(String result){
		String itemString=result;
		try {
            RandomAccessFile randomFile = new RandomAccessFile("/sdcard/MobiRing/mobitest.txt", "rw");

			long fileLength = randomFile.length();

			randomFile.seek(fileLength);

			randomFile.writeBytes(itemString);

			randomFile.close();

		} catch (IOException e) {

			e.printStackTrace();

		}
    
    }
    /**
     * Unlike writeFile, this replaces the file's whole content with the message bytes.
     */
    public void writeFileSdcard(String fileName,String message){
        try{
            FileOutputStream fout =new FileOutputStream(fileName);
            byte [] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();            
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    

    
    @Override
    public void parseBytes(byte[] bytes) {

        
        
        long timeTmp;
        long time;
        
        int stepTmp;
        int step;
        
        int caloricLowTemp;
        int caloricHighTemp;
        int caloric;
                
        int sleepAction;
        
        // Little-endian assembly: bytes 0x10, 0x00, 0x00, 0x00 give 16. Casting to int
        // sign-extends, so a top byte of 0xFF yields a negative count.
        timeTmp = (bytes[3] & 0x00FF);
        timeTmp <<= 8;
        timeTmp |= (bytes[2] & 0x00FF);
        timeTmp <<= 8;
        timeTmp |= (bytes[1] & 0x00FF);
        timeTmp <<= 8;
        timeTmp |= (bytes[0] & 0x00FF);
        // the device sends a signed 32-bit second count
        timeTmp = (int) timeTmp;


      // With 16 seconds, time is the base time plus 16,000 ms.
      time = MathUtils.getBaseTimeInMills() + timeTmp * 1000;
        stepTmp = (bytes[5] & 0x00FF);
        
        // Step, calorie and temperature each pass the higher-index byte of their pair first to
        // getIntegerFromHex: 5 then 4, 7 then 6, 10 then 9.
        step = MathUtils.getIntegerFromHex(stepTmp, (bytes[4] & 0x00FF));
        
        caloricLowTemp = (bytes[7] & 0x00FF);
    
       caloricHighTemp = (bytes[6] & 0x00FF);
        
        caloric = MathUtils.getIntegerFromHex(caloricLowTemp, caloricHighTemp);
        
        sleepAction = (bytes[8]) & 0x00FF;
        
        // The text written to the file joins the count from ResultParser with the raw seconds, the
        // formatted date and the decoded values.
        String yycstr="count:" + ResultParser.twentyMinCount + ":"+timeTmp+":" + StringUtils.longToDateDetail(time,StringUtils.STRING_YYYY_MM_DD_HH_MM_SS)
                + "caloric:" + caloric
                + "step:" + step + "sleepAction:"
                + sleepAction;

        Log.e("time-" +

                        ResultParser.twentyMinCount + ":" + 1000 * timeTmp
                        + ":" + MathUtils.getBaseTimeInMills(),
                StringUtils.longToDateDetail(time,StringUtils.STRING_YYYY_MM_DD_HH_MM_SS)
                        + "caloric:" + caloric
                        + "step:" + step + "sleepAction:"
                        + sleepAction);
    writeFile(yycstr);
        int temperature = MathUtils.getIntegerFromHex((bytes[10] & 0x00FF),(bytes[9] & 0x00FF));
        int uvValue     = bytes[11] & 0x00FF;
        
        // Callers read this object through getDataPer20Min; it is null until parseBytes runs.
        mData = new DataPer20Min(time, step, caloric, sleepAction,temperature,uvValue);
    }
    
    @Override
    public int getTag() {
        return 34;
    }
    
    public DataPer20Min getDataPer20Min() {
        return mData;
    }
}

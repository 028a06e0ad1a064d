/*
 * Decodes the tag 36 live-data reply into a RealtimeData holding step, distance, calorie, target,
 * temperature, battery and UV values. The reply must hold at least 12 bytes.
 */
package com.fentalix.ring.logic.result;

import com.fentalix.ring.db.model.RealtimeData;
import com.fentalix.ring.utils.MathUtils;

public class GetRealTimeDataResult extends CommandResult
{
    private RealtimeData data = null;
    
    @Override
    public void parseBytes(byte[] bytes)
    {
        int step;
        int stepHigh;
        int stepLow;
        
        int distance;
        int distanceHigh;
        int distanceLow;
        
        int caloric;
        int caloricHigh;
        int caloricLow;
        
        int target;
        int targetHigh;
        int targetLow;
        
        int batteryPercent;
        
        int temperature;
        int tempHigh;
        int tempLow;
        
        int uvValue;
        
        // Each two-byte value passes its higher-index byte first to getIntegerFromHex: steps 1 and
        // 0, distance 3 and 2, calories 5 and 4, target 7 and 6.
        stepHigh = (bytes[1] & 0x00FF);
        stepLow = (bytes[0] & 0x00FF);
        step = MathUtils.getIntegerFromHex(stepHigh, stepLow);
        
        distanceHigh = (bytes[3] & 0x00FF);
        distanceLow = (bytes[2] & 0x00FF);
        distance = MathUtils.getIntegerFromHex(distanceHigh, distanceLow);
        
        caloricHigh = (bytes[5] & 0x00FF);
        caloricLow = (bytes[4] & 0x00FF);
        caloric = MathUtils.getIntegerFromHex(caloricHigh, caloricLow);
        
        targetHigh = (bytes[7] & 0x00FF);
        targetLow = (bytes[6] & 0x00FF);
        target = MathUtils.getIntegerFromHex(targetHigh, targetLow);
        
        // Battery is a single unsigned byte, 0 to 255.
        batteryPercent = (bytes[8] & 0x00FF);
        
        tempHigh = (bytes[10] & 0x00FF);
        tempLow = (bytes[9] & 0x00FF);
        // Temperature follows the same order, byte 10 then byte 9; UV is the single unsigned byte
        // 11.
        temperature = MathUtils.getIntegerFromHex(tempHigh, tempLow);
        
        uvValue = bytes[11] & 0x00FF;
        
        // The constructor takes temperature before batteryPercent, which is not the order the
        // bytes were read in.
        data = new RealtimeData(step,
                                distance,
                                caloric,
                                target,
                                 temperature,
                                batteryPercent,
                                uvValue);
    }
    
    @Override
    public int getTag()
    {
        return 36;
    }
    
    public RealtimeData getRealtimeData()
    {
        return data;
    }
    
}

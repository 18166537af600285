/*
 * Parses a standard SRT subtitle file into Caption objects holding start and end times, the text
 * joined with '<br>', and the source path. Cues are read as an index line, a timing line and text
 * lines, with the blank lines between cues skipped. Any exception makes loadFileToDB return null
 * instead of a partial list.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;

import com.alnolia.data.local.CaptionListRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FormatSRT implements CaptionTimedLine {
    @Override
    public List<Caption> loadFileToDB(CaptionListRecord record, String captionFile, String captionFileEncoding, Context context) {
        List<Caption> caption = new ArrayList<Caption>();
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            File file = new File(captionFile);
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream, captionFileEncoding);
            bufferedReader = new BufferedReader(inputStreamReader);
            //获取第一行   
            String line = bufferedReader.readLine().trim();
            Caption c = null;
            // 读到空行时结束
            while (line != null && line.length() > 0) {
                c = new Caption();
                c.filename = captionFile;

                String timelinr = bufferedReader.readLine().trim(); // 读字幕时间轴
                // The timing line is cut by fixed width: '00:00:01,500 --> 00:00:04,200' gives
                // '00:00:01,500' and '00:00:04,200'.
                String f = timelinr.substring(0, 12);
                String s = timelinr.substring(timelinr.length() - 12, timelinr.length());
                c.start = new TimeLine("hh:mm:ss,ms", f).mSeconds;
                c.end = new TimeLine("hh:mm:ss,ms", s).mSeconds;
                String content = "";
                line = bufferedReader.readLine().trim();
                while (line.length() > 0) { //如果当前行不为空行,将接把当前行加入Text 
                    if (line != null) {
                        content = content + line + "<br>";
                    }
                    line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    line = line.trim();
                }
                if (content != null) {
                    c.content = content;
                }
                caption.add(c);
                // Skips any number of blank separator lines so the next pass starts on the
                // following cue's index line.
                do {
                    line = bufferedReader.readLine();
                } while (line != null && line.trim().length() == 0);
                if (line != null) {
                    line = line.trim();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return caption;
    }
}

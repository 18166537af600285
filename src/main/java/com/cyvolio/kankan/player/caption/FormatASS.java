/*
 * Reads a subtitle file from disk and turns it into a list of Caption objects, each with start and
 * end times, text whose line breaks become HTML breaks, and the source path. loadFileToDB first
 * scans the file for an ASS/SSA Dialogue line or an SRT-style timing line. It then hands the path
 * to loadCaptionForDialog or loadCaptionForSRT, which reopen the file with the given charset and
 * parse it fully. The dialogue parser walks bracketed sections, reads the Events Format line to
 * learn the field order, and passes each Dialogue row to parseDialogueForASS. No state is kept
 * between calls, and each method opens and closes its own streams.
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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FormatASS implements CaptionTimedLine {
    @Override
    public List<Caption> loadFileToDB(CaptionListRecord record, String captionFile, String captionFileEncoding, Context context) {
        // Stays null when no line matches either pattern, or when the file can't be opened or
        // decoded.
        List<Caption> caption = null;
        File file;
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            file = new File(captionFile);
            inputStream = new FileInputStream(file);
            // GBK, or a UTF-16 captionFileEncoding, is used only to spot the ASCII markers below;
            // the cue text is decoded later with captionFileEncoding.
            String scanEncoding = captionFileEncoding != null
                    && captionFileEncoding.toUpperCase().startsWith("UTF-16") ? captionFileEncoding : "GBK";
            inputStreamReader = new InputStreamReader(inputStream, scanEncoding);
            bufferedReader = new BufferedReader(inputStreamReader);

            // Matches an event line such as 'Dialogue: 0,0:00:01.50,0:00:04.20,...' anywhere in
            // the line, since find() is used.
            Pattern pDialog = Pattern.compile("Dialogue: [\\s]*[\\d]+,(\\d:\\d{2}:\\d{2}.\\d{2},\\d:\\d{2}:\\d{2}.\\d{2})");
            // Matches a timing line in h:mm:ss.cc form, e.g. '0:00:01.50 --> 0:00:04.20'; the
            // unescaped '.' accepts any separator character before the two final digits.
            Pattern pSRT = Pattern.compile("\\d:\\d{2}:\\d{2}.\\d{2}[\\s]*-->[\\s]*\\d:\\d{2}:\\d{2}.\\d{2}");
            String line = bufferedReader.readLine();
            while (line != null) {
                if (line.trim().length() > 0) {
                    // On a match the scan streams are closed before the chosen parser reopens the
                    // file with captionFileEncoding. The next readLine on the closed reader then
                    // throws IOException, which the catch below prints, so the scan ends with
                    // caption already set.
                    if (pDialog.matcher(line).find()) {
                        bufferedReader.close();
                        inputStream.close();
                        inputStreamReader.close();
                        caption = loadCaptionForDialog(captionFile, captionFileEncoding, context);
                    }
                    if (pSRT.matcher(line).find()) {
                        bufferedReader.close();
                        inputStream.close();
                        inputStreamReader.close();
                        caption = loadCaptionForSRT(captionFile, captionFileEncoding, context);
                    }
                }
                line = bufferedReader.readLine();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Also runs after a match has closed the streams; closing an already closed Closeable
            // has no effect.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return caption;
    }

    /**
     * Section loops call startsWith on the trimmed result of readLine, so reaching end of file
     * inside a section raises a NullPointerException. The catch below prints it and the captions
     * gathered so far are returned, which is how a file ending in its Events section finishes.
     */
    private List<Caption> loadCaptionForDialog(String caption, String charsetName, Context context) {
        File file;
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        List<Caption> captions = new ArrayList<Caption>();
        Caption c = null;
        try {
            file = new File(caption);
            inputStream = new FileInputStream(file);
            c = new Caption();
            inputStreamReader = new InputStreamReader(inputStream, charsetName);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = readLine(bufferedReader);

            // 从字幕文件中读出的每一行
            while (line != null) {
                if (line.startsWith("[")) { // 读到标示时,则会跳到下一个标示',重复这个过程'
                    // 下面就是对一排排的字幕进行读取
                    if (line.equalsIgnoreCase("[Script info]")) { // 如果找到脚本信息标示时'Script info'
                        line = readLine(bufferedReader); // 读下一行
                        // Skips every Script Info line up to the next bracketed header, which the
                        // outer loop then handles.
                        while (!line.startsWith("[")) {
                            line = readLine(bufferedReader);
                        }
                    } else if (line.equalsIgnoreCase("[v4 Styles]") || line.equalsIgnoreCase("[v4 Styles+]")
                            || line.equalsIgnoreCase("[v4+ Styles]")) {

                        boolean nSSA = false;
                        if (line.contains("+")) {
                            nSSA = true;
                        }
                        line = readLine(bufferedReader);
                        if (!line.startsWith("Format:")) {
                            while (!line.startsWith("Format:")) {
                                line = readLine(bufferedReader);
                            }
                        }
                        String[] sp = line.split(":")[1].trim().split(",");

                        // Style rows are read past without being stored, up to the next section
                        // header.
                        line = readLine(bufferedReader);
                        while (!line.startsWith("[")) {
                            if (line.startsWith("Style:")) {

                            }
                            line = readLine(bufferedReader);
                        }
                    } else if (line.trim().equalsIgnoreCase("[Events]")) {
                        line = readLine(bufferedReader); // 读下一行

                        // 这段时间需要获取[Event]的格式的顺序,这些格式都在一起处的！
                        if (!line.startsWith("Format:")) {
                            while (!line.startsWith("Format:")) {
                                // 如果不是首字母是Format:一直循环',否则接下面的格式'
                                line = readLine(bufferedReader); // 读下一行
                            }
                        }
                        // Field names in file order: 'Layer, Start, End, Style, Name, MarginL,
                        // MarginR, MarginV, Effect, Text' gives ten entries with leading spaces,
                        // which are trimmed when matched by name.
                        String[] sp = line.split(":")[1].trim().split(",");

                        line = readLine(bufferedReader);
                        while (!line.startsWith("[")) {
                            // 如果首字母是Dialogue '': 就获取其行的内容'',如果首字母是[,就循环到下一标记'',将继续添加字幕'
                            if (line.startsWith("Dialogue:")) {
                                // A percent of 100 leaves the times unscaled in
                                // parseDialogueForASS.
                                int percent = 100;

                                // 将Dialogue:整为一行',需要通过下面的方法进行获取其整句 ',然后有过格式将它解析'
                                String[] f = line.split(":", 2)[1].trim().split(",", 10);
                                c = parseDialogueForASS(f, sp, percent);
                                c.filename = caption;
                                captions.add(c);

                            }
                            line = readLine(bufferedReader); // 读下一行
                        }
                    } else if (line.trim().equalsIgnoreCase("[Fonts]")
                            || line.trim().equalsIgnoreCase("[Graphics]")) {

                        // Only one line is consumed here; the outer loop's last else branch then
                        // passes over the remaining non-header lines of these sections.
                        line = readLine(bufferedReader);
                    } else {
                        // Unknown section: just skip to the next one
                        line = readLine(bufferedReader);
                    }
                } else {
                    // Lines outside any recognised section are passed over one at a time until a
                    // bracketed header appears.
                    line = readLine(bufferedReader);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return captions;
    }

    // 将Dialogue:整为一行',需要通过下面的方法进行获取其整句 ',然后有过格式将它解析'
    private Caption parseDialogueForASS(String[] f, String[] sp, float percent) {
        // The text always comes from the tenth field, while Start and End are found by matching
        // the Format names in sp, so their column order may vary.
        Caption c = new Caption();
        // Drops brace override blocks and turns real newlines and the literal \N marker into '<br
        // />', so '{\b1}Hi\Nall' becomes 'Hi<br />all'.
        c.content = f[9].replaceAll("\\{.*?\\}", "").replace("\n", "<br />").replace("\\N", "<br />");
        for (int i = 0; i < sp.length; i++) {
            // A time that fails to parse is printed and skipped, so that time is left unset.
            try {
                if (sp[i].trim().equalsIgnoreCase("Style")) {

                } else if (sp[i].trim().equalsIgnoreCase("Start")) {
                    TimeLine t = new TimeLine("h:mm:ss.ms", f[i].trim());
                    c.start = t.mSeconds;
                } else if (sp[i].trim().equalsIgnoreCase("End")) {
                    TimeLine t = new TimeLine("h:mm:ss.ms", f[i].trim());
                    c.end = t.mSeconds;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Scales times by a playback percentage: with percent 50, a start of 1500 becomes 1500 /
        // 0.5 = 3000.
        if (percent != 100) {
            c.start = (int) ((float) c.start / (percent / 100));
            c.end = (int) ((float) c.end / (percent / 100));
        }
        return c;
    }

    /**
     * Returns the next line trimmed, or null at end of file or after a read error, which is
     * printed rather than thrown.
     */
    private String readLine(BufferedReader bufferedReader) {
        String line = null;
        try {
            line = bufferedReader.readLine();
            if (line != null) {
                line = line.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * Reads cues laid out as an index line, a timing line, text lines and a blank separator. Any
     * exception, including the NullPointerException from trimming a missing line, makes the method
     * return null rather than a partial list.
     */
    private List<Caption> loadCaptionForSRT(String caption, String charstName, Context context) {
        List<Caption> captions = new ArrayList<Caption>();
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        FileInputStream inputStream = null;
        try {
            File file = new File(caption);
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream, charstName);
            bufferedReader = new BufferedReader(inputStreamReader);
            // 获取第一行
            String line = bufferedReader.readLine().trim();
            Caption c = null;
            while (line != null) {
                if (line.trim().length() > 0) {
                    c = new Caption();
                    c.filename = caption;

                    String timelinr = bufferedReader.readLine().trim(); // 读字幕时间轴

                    // Cuts fixed ten-character ends: '0:00:01.50 --> 0:00:04.20' gives
                    // '0:00:01.50' and '0:00:04.20'.
                    String f = timelinr.substring(0, 10);
                    String s = timelinr.substring(timelinr.length() - 10, timelinr.length());
                    TimeLine t = new TimeLine("h:mm:ss.ms", f);
                    c.start = t.mSeconds;
                    t = new TimeLine("h:mm:ss.ms", s);
                    c.end = t.mSeconds;
                    String content = "";
                    line = bufferedReader.readLine().trim();
                    while (line.length() > 0) { // 如果当前行不为空行,将接把当前行加入Text
                        if (line != null) {
                            // Each text line is followed by '<br>', so 'Hi' and 'all' give
                            // 'Hi<br>all<br>'.
                            content = content + line + "<br>";
                        }
                        line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        line = line.trim();
                    }

                    if (content != null) {
                        // Literal \N markers are also turned into '<br />'.
                        c.content = content.replace("\\N", "<br />");
                    }

                    captions.add(c);
                }
                // Reads the line after the blank separator, normally the next cue's index; an
                // extra blank here just leads to another read on the next pass.
                line = bufferedReader.readLine();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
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
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return captions;
    }

}

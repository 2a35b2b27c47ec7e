/*
 * A test screen whose four buttons build, read back and play ".bpc" files in the ExampleAudio
 * folder of external storage. A .bpc file is made by renaming an .mp3 and appending a one-line
 * MusicFile JSON between CRLF lines. The file is then registered through BpcFileUtils.saveBpcFile
 * with the musicID taken from that JSON. The fields carry state between clicks: generating sets
 * musicJson and bpcFile, createSampleMusic sets bpcPath, and reading parses the appended JSON into
 * musicFile, which the play button hands to PlayManager. The read button does nothing until a
 * generate or play click has set bpcFile or bpcPath.
 */
package com.obrerel.biz.tmf;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.model.Artist;
import com.obrerel.model.MusicFile;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.util.MusicSetUtils;
import com.obrerel.util.ToastUtils2;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;

import app.media.BpcFileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestBpcActivity extends TransBaseActivity {

    /**
     * Set by the last read, or by the play button when nothing has been read yet; the play button
     * plays it.
     */
    MusicFile musicFile;
    /**
     * JSON of the most recent sample built by the generate loop; readBpcFile compares the
     * read-back text against it.
     */
    private String musicJson;
    /**
     * The last .bpc written by the sample loop; it changes only for indexes whose .mp3 actually
     * exists.
     */
    File bpcFile;
    /**
     * .bpc path for the latest createSampleMusic index, set as a side effect; the read button
     * falls back to it when bpcFile is null.
     */
    String bpcPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bpc);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_bpc_generate, R.id.btn_bpc_read, R.id.btn_lay_bpc, R.id.btn_bpc_real_generate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bpc_generate:
                // Runs for indexes 1 to 100. musicJson and bpcPath move on at every index, but
                // bpcFile moves only when the mp3 exists. For example, if only "(3).mp3" exists,
                // bpcFile ends at "(3).bpc" while musicJson holds sample 100's JSON.
                for (int i = 1; i <= 100; i++) {
                    MusicFile sampleMusic = createSampleMusic(i);
                    musicJson = new Gson().toJson(sampleMusic);

                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ExampleAudio" + File.separator + "mybpc - 副本 (" + i + ").mp3";
                    File file = new File(path);
                    if (file.exists()) {
                        bpcFile = writeBpc(file, musicJson);
                    }
                }
                return;
            case R.id.btn_bpc_read:
                // Prefers the file from the last generation; if neither it nor bpcPath is set, the
                // click does nothing.
                if (bpcFile == null) {
                    if (bpcPath == null) {
                        break;
                    }
                    bpcFile = new File(bpcPath);
                }
                readBpcFile(bpcFile);
                break;
            case R.id.btn_lay_bpc:
                // Reuses the file parsed by the last read; otherwise it builds sample 1, which
                // also resets bpcPath to index 1.
                if (musicFile == null) {
                    musicFile = createSampleMusic(1);
                }
                playMusicFile(musicFile);
                break;
            case R.id.btn_bpc_real_generate:
                generateAllBpc(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ExampleAudio");
                break;
            default:
                break;
        }
    }

    /**
     * Builds a MusicFile with fixed album, artist and label metadata. Index 1 gets a fixed music
     * ID and any other index uses its own number, e.g. 7 gives "7". It also sets bpcPath to the
     * matching .bpc name.
     */
    private MusicFile createSampleMusic(int index) {

        bpcPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "ExampleAudio" + File.separator + "mybpc - 副本 (" + index + ").bpc";

        MusicFile music = new MusicFile("", "mybpc" + index);
        if (index == 1)
            music.setMusicID("1273742");
        else
            music.setMusicID("" + index);
        Artist album = new Artist();
        album.setColID(774282);
        album.setName("Mama Africa (The Diary of an African Woman) Deluxe Version");
        album.setSmIconID("group1/M00/55/D7/rBEeMVoQkGSAdJTHAABrF8iEnmw142.jpg");
        music.setBeAlbum(album);
        Artist artist = new Artist();
        artist.setColID(13798);
        artist.setName("Yemi Alade");
        artist.setSmIconID("group2/M0B/42/9F/rBEeM11fpHSAbMOTAAB12-fWslg487.jpg");
        artist.setSex("F");
        music.setBeArtist(artist);
        music.setYear("2020");
        music.setRecordLabel("Effyzzie Music Group");
        music.setChannel("Acme_SDCard");
        music.setRcmdEngine("OMS");
        music.setRcmdEngineVersion("0");


        return music;
    }

    /**
     * Times MusicSetUtils.readBpcInfo and prints the elapsed milliseconds, whether the text equals
     * musicJson, and the text itself; then parses that text into musicFile for the play button.
     */
    private void readBpcFile(File bpcFile) {
        long currentTimeMillis = System.currentTimeMillis();
        String bpcContent = MusicSetUtils.readBpcInfo(bpcFile);
        boolean equals = TextUtils.equals(musicJson, bpcContent);
        System.out.println((System.currentTimeMillis() - currentTimeMillis) + "-->" + equals + "--->" + bpcContent);

        musicFile = new Gson().fromJson(bpcContent, MusicFile.class);

    }

    /**
     * @param mp3File   mp3文件
     * @param jsIonFile json文件
     */
    private File generateBpcPair(File mp3File, File jsIonFile) {
        // Only the first line of the JSON file is used, so the JSON must sit on one line or the
        // appended metadata is cut short.
        String firstLine = CacheFileManager.readFirstLine(jsIonFile.getAbsolutePath());
        return writeBpc(mp3File, firstLine);
    }

    /**
     * Write bpc: renames the mp3 to .bpc and appends the music json.
     *
     * @param mp3       the mp3 file
     * @param musicJson the music json
     * @return the bpc file
     */
    private File writeBpc(File mp3, String musicJson) {
        long currentTimeMillis = System.currentTimeMillis();

        // The rename happens first, so the JSON is appended to the renamed .bpc rather than the
        // original .mp3.
        File bpcFile = renameToBpc(mp3);
        String musicID = "";
        // If the JSON does not parse or has no "musicID", the ID stays "" and writing still goes
        // ahead.
        try {
            JSONObject jsonObject = new JSONObject(musicJson);
            musicID = jsonObject.getString("musicID");
        } catch (JSONException e) {
        }
        // Appending comes before saveBpcFile, so the registered file already holds its metadata.
        appendToFile(bpcFile, musicJson);
        BpcFileUtils.saveBpcFile(bpcFile, musicID, ".bpc");
        System.out.println("onBpcGenerate--->" + (System.currentTimeMillis() - currentTimeMillis));
        return bpcFile;

    }

    /**
     * Change 2 bpc file.修改后缀
     *
     * @param file the file
     * @return the file
     */
    private File renameToBpc(File file) {
        String pathName = file.getAbsolutePath();

        File newFile = null;
        // Uses the last ".mp3" in the whole path, e.g. "/x/a (2).mp3" becomes "/x/a (2).bpc".
        // Without ".mp3" it returns null and renames nothing.
        int lastIndex = pathName.lastIndexOf(".mp3");
        if (lastIndex != -1) {
            String endString = pathName.substring(0, lastIndex);
            String newName = endString + ".bpc";
            newFile = new File(newName);
            //修改后缀名
            boolean isSuccess = file.renameTo(newFile);
            // The rename result is only printed; newFile is returned even when renameTo fails.
            System.out.println("change2Bpc-->" + isSuccess);
        }

        return newFile;
    }

    /**
     * 追加文件：使用RandomAccessFile
     *
     * @param fileName 文件名
     * @param content  追加的内容
     */
    public static void appendToFile(File fileName,
                                    String content) {
        // Null or empty content writes nothing, not even the CRLF separators.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        RandomAccessFile randomFile = null;
        try {
            // 打开一个随机访问文件流，按读写方式
            randomFile = new RandomAccessFile(fileName, "rw");
            // 文件长度，字节数
            long fileLength = fileName.length();
            //将写文件指针移到文件尾。
            randomFile.seek(fileLength);
            // Appended layout is CRLF, the content bytes in the platform default charset, then
            // CRLF. Any exception is swallowed, and the finally block still closes the stream.
            randomFile.writeBytes("\r\n");
            randomFile.write(content.getBytes());
            randomFile.writeBytes("\r\n");
        } catch (Exception e) {
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Wraps the single file in a one-item list and selects index 0.
     */
    private void playMusicFile(MusicFile musicFile) {
        if (musicFile == null) {
            return;
        }
        List<MusicFile> musics = new ArrayList<>();
        musics.add(musicFile);
        PlayParamBean playParamBean = new PlayParamBean();
        playParamBean.setSelected(0);
        playParamBean.setTrackListType(1);
        playParamBean.setOkResultHandler(-1);
        playParamBean.setOnlyForPremiumHanlder(-1);
        playParamBean.setTriggerAd(false);
        PlayManager.getInstance().playWithParam(musics, playParamBean);
    }


    private void generateAllBpc(String path) {
        File parent = new File(path);
        if (!(parent.exists() && parent.isDirectory())) {
            return;
        }

        //过滤所有的mp3格式的file
        FilenameFilter mp3Filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return (filename != null && !TextUtils.isEmpty(filename) && filename.endsWith(".mp3"));
            }
        };
        //过滤所有的json格式的file
        FilenameFilter jsonFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return (filename != null && !TextUtils.isEmpty(filename) && filename.endsWith(".json"));
            }
        };

        File[] mp3files = parent.listFiles(mp3Filter);
        File[] jsonfilesfiles = parent.listFiles(jsonFilter);
        // Needs equally many, and at least one, mp3 and json files; otherwise it returns without
        // converting anything or showing the toast.
        if (mp3files == null || mp3files.length == 0 || jsonfilesfiles == null || jsonfilesfiles.length == 0 || mp3files.length != jsonfilesfiles.length) {
            return;
        }

        List<File> mp3FileList = new ArrayList<>(Arrays.asList(mp3files));
        List<File> jsonFileList = new ArrayList<>(Arrays.asList(jsonfilesfiles));
        // Plain string order on absolute paths, so "a (10)" sorts before "a (2)". Pairing is by
        // position, so each mp3 and its json must sort to the same place.
        Comparator<File> comparator = new Comparator<File>() {
            public int compare(File lhs, File rhs) {
                String leftP = lhs.getAbsolutePath();
                String rightP = rhs.getAbsolutePath();
                return leftP.compareTo(rightP);
            }
        };
        //分别排序后一一对应
        Collections.sort(mp3FileList, comparator);
        Collections.sort(jsonFileList, comparator);
        int size = mp3FileList.size();
        for (int i = 0; i < size; i++) {
            generateBpcPair(mp3FileList.get(i), jsonFileList.get(i));
        }
        // Shown after the loop whatever each pair's rename or append did.
        ToastUtils2.showToast("BPC Files are generated successfully");

    }
}

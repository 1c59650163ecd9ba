/*
 * Downloads a document attachment passed in the intent, mirrors its progress on screen, and lets
 * the user cancel the download or open MyDocumentActivity. initView reads the Document, picks an
 * icon and registers callbacks on an UpdateVersionUtil. It then starts the download at once, or
 * first asks for confirmation when a file with the same local name already exists in
 * Constant.DC_DIR. The callbacks update the progress views and set the document's type before
 * broadcasting it. The cancel button stops the transfer and offers to start it again or delete the
 * file. When no Document arrives, no download starts and the cancel button does nothing.
 */
package com.meldevo.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldevo.common.bean.message.Document;
import com.meldevo.common.util.UpdateVersionUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;

import java.io.File;

/**
 * Downloads one document attachment into Constant.DC_DIR and shows its progress. The result is
 * broadcast within the app (LocalBroadcastManager) on DOWNLOAD_ACTION with the document's type
 * set to 0 for success or 1 for failure.
 */
public class DownloadActivity extends ToolBarActivity {
    UpdateVersionUtil updateVersionUtil;
    Document document;
    TextView textname;
    TextView downloadprogresstext;
    ProgressBar downloadprogressBar;
    LinearLayout progressLayout;
    /**
     * This is the intent extra key for the Document, used for the incoming extra, the result
     * broadcast and the MyDocumentActivity intent.
     */
    public final static String DOWNLOAD_DUCUMENT = "DOWNLOAD_DUCUMENT";
    public final static String DOWNLOAD_ACTION = "com.meldevo.broadcast";

    @Override
    public void initView() {
        setContentView(R.layout.download_message);
        document = (Document) getIntent().getSerializableExtra(DOWNLOAD_DUCUMENT);
        if (document != null) {
            setStringTitle(document.getAttachmentName());
            textname = (TextView) findViewById(R.id.downloadname);
            downloadprogresstext = (TextView) findViewById(R.id.downloadprogresstext);
            downloadprogressBar = (ProgressBar) findViewById(R.id.downloadprogressBar);
            ImageView downloadicon = (ImageView) findViewById(R.id.downloadicon);
            // The suffix is matched by substring and the first hit wins. "pptx" gets the ppt icon,
            // "xls" or "xlsx" get the excel icon through "xl", and "docx" gets the word icon; any
            // other suffix keeps the layout's default image.
            if (document.getAttachmentSuffix().contains("ppt")) {
                downloadicon.setImageResource(R.mipmap.ppt);
            } else if (document.getAttachmentSuffix().contains("xl")) {
                downloadicon.setImageResource(R.mipmap.excel);
            } else if (document.getAttachmentSuffix().contains("doc")) {
                downloadicon.setImageResource(R.mipmap.word);
            } else if (document.getAttachmentSuffix().contains("pdf")) {
                downloadicon.setImageResource(R.mipmap.pdf);
            }
            textname.setText(document.getAttachmentName());
            progressLayout = (LinearLayout) findViewById(R.id.downloadprogress);
            updateVersionUtil = new UpdateVersionUtil(DownloadActivity.this, new Handler());
            updateVersionUtil.setUploadOverListenser(new UpdateVersionUtil.UploadOverListenser() {
                public void uploadOver(String apkname) {
                    downloadprogresstext.setText("下载完成");
                    document.setType(0);// 下载成功
                    Intent intent = new Intent();
                    intent.putExtra(DOWNLOAD_DUCUMENT, document);
                    intent.setAction(DOWNLOAD_ACTION);
                    LocalBroadcastManager.getInstance(DownloadActivity.this).sendBroadcast(intent);
                    progressLayout.setVisibility(View.INVISIBLE);
                }

                // This runs repeatedly during the transfer. process drives the bar, and the text
                // shows downloaded and total sizes in KB, such as 512KB/2048KB. The type is reset
                // to 0 on each call, so a type of 1 left by an earlier failure is cleared while a
                // retry runs.
                public void uploaddownloading(int downSize, int totalSize, int process) {
                    document.setType(0);
                    downloadprogressBar.setProgress(process);
                    downloadprogresstext.setText("下载中···（" + downSize + "KB/" + totalSize + "KB）");
                }

                public void uploaddownFail() {
                    progressLayout.setVisibility(View.INVISIBLE);
                    document.setType(1);// 下载失败
                    Intent intent = new Intent();
                    intent.putExtra(DOWNLOAD_DUCUMENT, document);
                    intent.setAction(DOWNLOAD_ACTION);
                    LocalBroadcastManager.getInstance(DownloadActivity.this).sendBroadcast(intent);
                }
            });
            // 开始下载
            File file = new File(Constant.DC_DIR + File.separator + localFileName(document.getAttachmentName()));
            // The check uses the same directory and sanitized name that are handed to downLoadApp.
            // When the file is present, the progress views are hidden and nothing downloads unless
            // the user picks the negative button, which calls downLoadApp again; the positive
            // button only closes the dialog.
            if (file.exists()) {
                progressLayout.setVisibility(View.INVISIBLE);
                downloadprogresstext.setText("已经下载");
                // 文件存在
                ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
                builder.setMessage("文件已经存在，是否继续下载？").setCancelable(true)
                        .setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressLayout.setVisibility(View.VISIBLE);
                                downloadprogresstext.setText("正在下载");
                                // Each downLoadApp call passes the remote URL
                                // (Constant.WEB_FileUrl plus the attachment path), an Intent aimed
                                // at this activity with NEW_TASK and RESET_TASK_IF_NEEDED flags,
                                // the local file name and the target directory.
                                updateVersionUtil.downLoadApp(Constant.WEB_FileUrl + document.getAttachmentUrl(), new Intent(DownloadActivity.this, DownloadActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED), localFileName(document.getAttachmentName()), Constant.DC_DIR);
                            }
                        }).setPositiveButton("取消下载", null);
                if (!builder.create().isShowing())
                    builder.create().show();
            } else {
                // 文件不存在
                updateVersionUtil.downLoadApp(Constant.WEB_FileUrl + document.getAttachmentUrl(), new Intent(this, DownloadActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED), localFileName(document.getAttachmentName()), Constant.DC_DIR);
            }

        }
        findViewById(R.id.docdelete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // updateVersionUtil is created only when the intent carried a Document, so without
                // one this button is ignored.
                if (updateVersionUtil == null) {
                    return;
                }
                // The transfer is stopped before the dialog appears. The negative button calls
                // downLoadApp again with the same arguments. The positive button hides progress,
                // shows the failure text and calls delteFile on the helper.
                updateVersionUtil.stopDownload();
                ConfirmDialogHelper builder = new ConfirmDialogHelper(DownloadActivity.this);
                builder.setMessage("确定要取消下载？").setCancelable(true)
                        .setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                updateVersionUtil.downLoadApp(Constant.WEB_FileUrl + document.getAttachmentUrl(), new Intent(DownloadActivity.this, DownloadActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED), localFileName(document.getAttachmentName()), Constant.DC_DIR);
                            }
                        }).setPositiveButton("取消下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressLayout.setVisibility(View.INVISIBLE);
                        downloadprogresstext.setText("下载失败");
                        updateVersionUtil.delteFile();
                    }
                });
                if (!builder.create().isShowing())
                    builder.create().show();
            }
        });
        findViewById(R.id.jumbmydocument).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(DownloadActivity.this, MyDocumentActivity.class).putExtra(DOWNLOAD_DUCUMENT, document));
            }
        });
    }

    /**
     * Only the last path element is kept, so the file lands directly in DC_DIR:
     * "docs/2/report.pdf" becomes "report.pdf". A bare "." or ".." becomes "_" or "__", and a null
     * name stays null.
     */
    private static String localFileName(String attachmentName) {
        if (attachmentName == null) {
            return null;
        }
        String name = new File(attachmentName).getName();
        if (name.equals("..") || name.equals(".")) {
            return name.replace('.', '_');
        }
        return name;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }


}

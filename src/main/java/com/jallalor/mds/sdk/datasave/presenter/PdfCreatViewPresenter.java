/*
 * Writes a PDF to path plus name when run as a Runnable, using the inherited batch renderer. If
 * the view supplies a header, it goes on a first page REPORT_WIDTH by REPORT_HEIGHT_HEADER. Then
 * each sheet bitmap of list rows is JPEG-compressed and centered on its own REPORT_WIDTH by
 * REPORT_HEIGHT page. The loop is driven by the inherited itemSum. The view's finish is called
 * only after the whole sequence, including closing the document, completes.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.jallalor.mds.sdk.datasave.views.IPdfCreatView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PdfCreatViewPresenter extends ListViewDealSave implements Runnable  {
	private IPdfCreatView mPdfCreatView;
	private String pdfPath;
	private String pdfName;

	public PdfCreatViewPresenter(IPdfCreatView mPdfCreatView,String path,String name) {
		this.mPdfCreatView=mPdfCreatView;
		pdfPath=path;
		pdfName=name;
	}
	
	private void creatPdf(String path, String name) {
		// Reset so each run starts from row 0.
		itemSum=0;
		int wholeItemSum=getWholeListViewItemsSum();//1、获取items总数
		try {
			// The header page size has to be set before open, so the shorter first page exists
			// before the header image is added.
			Document document = new Document(new Rectangle(0, 0, REPORT_WIDTH, REPORT_HEIGHT_HEADER));
			FileOutputStream fos = new FileOutputStream(new File(path+File.separator+name));
			PdfWriter.getInstance(document, fos);
			document.open();
			// One byte buffer serves every page; creat resets it before each image.
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			creatHeaderBitmap(document,ostream);
			
			// Pages created after this call take the full report height.
			document.setPageSize(new Rectangle(0, 0, REPORT_WIDTH, REPORT_HEIGHT));
			
			// Relies on the batch renderer always advancing itemSum; for example, 95 rows are
			// fetched in batches starting at 0, 40 and 80.
			while(itemSum<wholeItemSum){
				List<Bitmap> bmps =getWholeListViewItemsToBitmap(itemSum,wholeItemSum-itemSum);//2、获取一定数量items转bitmap
				for (int i = 0; i < bmps.size(); i++) {
					creat(document,ostream,bmps.get(i));
				}
				bmps.clear();
			}
			
			ostream.close();
			document.close();
			fos.flush();
			mPdfCreatView.finish();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void creatHeaderBitmap(Document document,ByteArrayOutputStream ostream){
		// The header view is drawn at its current measured size without being measured here, so it
		// must already be laid out; a null header means no header image.
		final View headerView=mPdfCreatView.addHeaderView();
		if (headerView == null)
			return;
		Bitmap headerBmp = Bitmap.createBitmap(headerView.getMeasuredWidth(), headerView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
		headerBmp.getByteCount();
		Canvas cvsHeader = new Canvas(headerBmp);
		headerView.draw(cvsHeader);
		creat(document, ostream, headerBmp);
		headerBmp.recycle();
	}
	
	/**
	 * Each call opens a new page before adding, so every bitmap gets its own page; the bitmap is
	 * compressed at JPEG quality 80 and recycled, so the caller must not use it afterwards.
	 */
	private void creat(Document document,ByteArrayOutputStream ostream,Bitmap bmp){
		try {
			ostream.reset();
			document.newPage();
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, ostream);
			Image jpg_image = Image.getInstance(ostream.toByteArray());
			jpg_image.setAlignment(Image.ALIGN_CENTER);
			document.add(jpg_image);
			bmp.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	

	// 中文设置
	private Font setChineseFont() {
		// Builds a 12-point font from the iText CJK font STSong-Light with UniGB-UCS2-H encoding,
		// not embedded; returns null if creation throws.
		Font FontChinese = null;
		BaseFont bfChinese;
		try {
			bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
			FontChinese = new Font(bfChinese, 12, Font.NORMAL);
		} catch (DocumentException e2) {
			e2.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return FontChinese;
	}

	@Override
	public void run() {
		creatPdf(pdfPath, pdfName);
	}

	/**
	 * The PDF page width, the same for header and row pages.
	 */
	public int getPdfWidth() {
		return REPORT_WIDTH;
	}
	
}

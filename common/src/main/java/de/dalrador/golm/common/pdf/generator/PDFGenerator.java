/*
 * Builds a PDF file with iText step by step. A constructor binds a PdfWriter to the output file
 * and opens the Document. The add methods then append text, tab-separated tables, scaled images
 * and pages imported from other PDFs, in call order. writeDocumentToFile closes the document. The
 * document, writer and file are held for the object's whole life, the public static fonts are
 * shared by every instance, and all content calls must come after construction and before
 * writeDocumentToFile.
 */
package de.dalrador.golm.common.pdf.generator;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import de.dalrador.golm.common.logger.SimpleLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;

public class PDFGenerator {

    private File outFile;
    private Document document;
    private PdfWriter writer;
    /**
     * These fonts are public and shared by every instance, so changing one changes the look of all
     * later output.
     */
    public static Font catFont = new Font(Font.FontFamily.HELVETICA, 18f, Font.BOLD);
    public static Font redFont = new Font(Font.FontFamily.HELVETICA, 12f, Font.NORMAL, BaseColor.RED);
    public static Font subFont = new Font(Font.FontFamily.HELVETICA, 16f, Font.BOLD, BaseColor.GRAY);
    public static Font smallBold = new Font(Font.FontFamily.HELVETICA, 12f, Font.BOLD, BaseColor.GRAY);
    public static Font smallRegular = new Font(Font.FontFamily.HELVETICA, 12f, Font.NORMAL, BaseColor.BLACK);
    public static Font tableFont = new Font(Font.FontFamily.HELVETICA, 10f, Font.NORMAL, BaseColor.BLACK);
    public static Font tableHeaderFont = new Font(Font.FontFamily.HELVETICA, 10f, Font.BOLD, BaseColor.BLACK);
    public static Font boldItalic = new Font(Font.FontFamily.HELVETICA, 12f, Font.BOLDITALIC, BaseColor.DARK_GRAY);
    public static Font console = new Font(Font.FontFamily.COURIER, 12f, Font.NORMAL, BaseColor.BLACK);

    public PDFGenerator(File out) throws FileNotFoundException, DocumentException {
        this.document = new Document(PageSize.A4);
        outFile = out;
        // The writer is bound before open, as iText requires, so everything added afterwards
        // reaches the file.
        writer = PdfWriter.getInstance(document, new FileOutputStream(outFile));
        document.open();
    }

    /**
     * Works like the A4 constructor but uses a page size given by the caller.
     */
    public PDFGenerator(File out, Rectangle page) throws FileNotFoundException, DocumentException {
        this.document = new Document(page);
        outFile = out;
        writer = PdfWriter.getInstance(document, new FileOutputStream(outFile));
        document.open();
    }

    public void addMetaData(String title, String subject, String keywords, String author) {
        this.document.addTitle(title);
        document.addSubject(subject);
        document.addKeywords(keywords);
        document.addAuthor(author);
    }

    public void addParagraph(String content, Font font, int alignment) throws DocumentException {
        Paragraph text = new Paragraph(content, font);
        text.setAlignment(alignment);
        document.add(text);
    }
    
    public void addHeaderLine(String content, int alignment) throws DocumentException {
        addParagraph (content, catFont, alignment);
    }
    
    public void addSubHeaderLine(String content, int alignment) throws DocumentException {
        addParagraph (content, subFont, alignment);
    }

    /**
     * depth caps how many lines of the file are read, header line included; the table is wrapped
     * in a paragraph before it joins the document.
     */
    public void addTable(File tabledata, int depth) throws DocumentException {
        Paragraph tablePar = new Paragraph();
        addTableFromFile(tabledata, depth, tablePar);
        document.add(tablePar);
    }
    
    /**
     * Open and read failures are logged and swallowed, so addTable still adds the paragraph, which
     * then holds no table.
     */
    private void addTableFromFile(File tabFile, int depth, Paragraph para) {
        try (FileReader fr = new FileReader(tabFile); BufferedReader br = new BufferedReader(fr)) {
            PdfPTable table = null;
            String line = null;
            int rows = 0;
            while ((line = br.readLine()) != null) {
                // Splitting on tabs drops trailing empty fields, so a line ending in tabs gives
                // fewer cells.
                String[] elems = line.split("\\t"); 
                if (elems.length > 0) {
                    if (rows == 0) {
                        // The first line fixes the column count and becomes a header row that is
                        // repeated on each page the table spans.
                        table = new PdfPTable(elems.length);
                        for (String headerCell : elems) {
                            PdfPCell c1 = new PdfPCell(new Phrase(headerCell, tableHeaderFont));
                            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                            table.addCell(c1);
                        }
                        table.setHeaderRows(1);
                    } else {
                        // Data cells fill the table row by row across the header's column count,
                        // so a line with a different field count pushes later cells out of their
                        // columns.
                        for (String elem : elems) {
                            PdfPCell c = new PdfPCell(new Phrase(elem, tableFont));
                            table.addCell(c);
                        }
                    }                    
                }
                // Every line read counts toward depth, header included. Depth 3 reads the header
                // and two data lines; depth 1 or less stops after the header.
                rows++;
                if (rows >= depth) {
                    break;
                }
            }            
            
            para.add (table);
        } catch (FileNotFoundException ex) {
            SimpleLogger.getLogger(true).logException(ex);
        } catch (IOException ex) {
            SimpleLogger.getLogger(true).logException(ex);
        }
    }
    
    /**
     * Appends number single-space paragraphs as blank lines; zero or a negative number appends
     * none.
     */
    private void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }
    
    public void addImage (File imageFile) throws BadElementException, MalformedURLException, IOException, DocumentException {
        Paragraph imagePar = new Paragraph();
        Image image = Image.getInstance(imageFile.toURI().toURL());
        // Images wider than 500 units are scaled down in proportion to 500 wide, and narrower ones
        // keep their size. For example, width 1000 gives 500/1000 = 0.5, times 100 is 50, and
        // scalePercent(50) yields 500.
        if (image.getWidth() > 500) {
            float factor = 500f / image.getWidth();
            factor *= 100;
            image.scalePercent(factor);
        }
        
        imagePar.add(image);
        document.add(imagePar);
    }
    
    /**
     * Wraps the one file in a list for doMerge, and the finally block closes its stream even when
     * the merge throws.
     */
    public void insertPDF(File pdfFile) throws FileNotFoundException, DocumentException, IOException {
        FileInputStream stream = new FileInputStream(pdfFile);
        ArrayList<FileInputStream> list = new ArrayList<FileInputStream>();               
        list.add (stream);
        try {
            doMerge (list);
        } finally {
            stream.close();
        }
    }
    
    /**
     * Each page of each stream is drawn at the lower-left corner of a page of its own, at its own
     * size. The first one goes on the current page when that is still empty.
     */
    public void doMerge(ArrayList<FileInputStream> list) 
        throws DocumentException, IOException {
        // Imported pages are stamped onto the raw page content rather than added as flowing
        // elements.
        PdfContentByte cb = writer.getDirectContent();

        Iterator<FileInputStream> iterator = list.iterator();
        while (iterator.hasNext()) {
            InputStream in = iterator.next();
            PdfReader reader = new PdfReader(in);
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                PdfImportedPage page = writer.getImportedPage(reader, i);
                // newPage comes before each stamp so that every imported page lands on a fresh
                // page rather than over content already written.
                document.newPage();
                cb.addTemplate(page, 0, 0);
            }
            // freeReader makes the writer write out what it took from this reader, which has to
            // happen before the reader is closed.
            writer.freeReader(reader);
            reader.close();
        }
    }
    
    public void newPage() {
        this.document.newPage();
    }
    
    /**
     * Closing finishes the PDF and writes it out; nothing can be added after this call.
     */
    public void writeDocumentToFile() {
        this.document.close();
    }
}

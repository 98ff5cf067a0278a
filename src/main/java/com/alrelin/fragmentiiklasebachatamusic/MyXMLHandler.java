/*
 * Parses a feed of entry elements with SAX, filling one station object per entry from its title,
 * content and updated text and from the term attributes of its category elements. The first
 * updated element in the document is treated as the date of the whole feed. That date is compared
 * with the one stored in the app-private file updateCelogPosta, and if it is not newer a
 * SAXException ends parsing. Otherwise the date is written to updateCelogPostaTemp and parsing
 * goes on. Every file access goes through the Context passed to the constructor.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one DatabaseElementStanica per entry element and collects them in
 * listaRadioStanica. Parsing is aborted with a SAXException when the feed's first updated value is
 * not newer than the stored one.
 */
public class MyXMLHandler extends DefaultHandler {
	/**
	 * Filled in document order, one element per closed entry; if parsing stops at the feed date,
	 * it holds only the entries that closed before that.
	 */
	public ArrayList<DatabaseElementStanica> listaRadioStanica = new ArrayList<DatabaseElementStanica>();

    /**
     * Text of the current element: cleared at every start tag and appended to by characters, so
     * the value seen at an end tag is the text after the most recent start tag.
     */
    String currentValue = "";
    private DatabaseElementStanica pomRadioStanica;
    /**
     * True between an entry's start and end tags, so title, content and category elements outside
     * an entry never touch a station.
     */
    private boolean aktivanElement = false;
    /**
     * Stays true until the first updated element closes; that one is the feed date, and each later
     * one belongs to the station being built.
     */
    private boolean cekaUpdateCelogPosta=true;
    private Context ctx;

    MyXMLHandler(Context context) {
        ctx = context;
    }

    //Start tag
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        currentValue = "";
        if (qName.equalsIgnoreCase("entry")) {
            pomRadioStanica = new DatabaseElementStanica();
            aktivanElement=true;
        }
        if (qName.equalsIgnoreCase("category") && aktivanElement) {
            String vrednost = attributes.getValue("term");
            Log.i("podaci","--->"+vrednost);

            // Each prefix is length-checked first so substring cannot run past a short term; the
            // value is what follows the prefix, e.g. st_tags_salsa gives tagovi salsa, and
            // st_website_ is 11 characters, so the website starts at index 11.
            if (vrednost.length()>=11 && vrednost.substring(0, 11).equalsIgnoreCase("st_website_")) {
                pomRadioStanica.website = vrednost.substring(11,vrednost.length());
                Log.i("aktivna_stanica","vrednost---------websites_lista> "+pomRadioStanica.website);
            }
            if (vrednost.length()>=14 && vrednost.substring(0, 14).equalsIgnoreCase("st_stream_url_")) {
                pomRadioStanica.STREAM = vrednost.substring(14,vrednost.length());
                Log.i("aktivna_stanica","vrednost---------STREAM> "+pomRadioStanica.STREAM);
            }

            // Both remaining prefixes are 8 characters long, so one length check covers them.
            if  (vrednost.length()>=8) {
                if (vrednost.substring(0, 8).equalsIgnoreCase("st_tags_")) {
                    pomRadioStanica.tagovi = vrednost.substring(8,vrednost.length());
                    Log.i("aktivna_stanica","vrednost---------tagovi> "+pomRadioStanica.tagovi);
                }
                if (vrednost.substring(0, 8).equalsIgnoreCase("st_radi_")) {
                    pomRadioStanica.aktivna = vrednost.substring(8,vrednost.length());
                    Log.i("aktivna_stanica","vrednost---------aktivna> "+pomRadioStanica.aktivna);
                }
            }
        }
    }

    //zavrsni tag
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        if (qName.equalsIgnoreCase("title") && aktivanElement) pomRadioStanica.IME = currentValue;
        if (qName.equalsIgnoreCase("content") && aktivanElement) pomRadioStanica.LINK_SLIKE = currentValue;
        if (qName.equalsIgnoreCase("entry")) {
            // A new object is created at every entry start, so each element added here is a
            // distinct station.
            listaRadioStanica.add(pomRadioStanica);
            aktivanElement=false;
        }
        if (qName.equalsIgnoreCase("updated")) {
            ///prvi "updated" je datum celog posta, ostali pripadaju stanicama

            if (cekaUpdateCelogPosta) {
                cekaUpdateCelogPosta=false;
                // Throwing stops the parser, so no entry closed after this point is added to
                // listaRadioStanica.
                if (!proveriDaliTrebaDaParsira(currentValue)) {
                    Log.i("sax","Poslat exception");
                    throw new SAXException();
                }
                else {
                    Log.i("sax", "Ulazi u dalje parsiranje");
                }
                Log.i("uporedjivanje","prolazi ovde");
                // Kept aside until the stations are stored: InicijalizujBazuAktivnost then copies it
                // to updateCelogPosta, which proveriDaliTrebaDaParsira reads.
                write(currentValue,"updateCelogPostaTemp");
            }
            else {
                // Every updated value after the first is stored as text on the current station.
                pomRadioStanica.datumZadnjegUpdate_a=currentValue;
            }

        }
    }

    //sacuvana vrednost
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // SAX may deliver one element's text in several chunks, hence the append instead of an
        // assignment.
        currentValue += new String(ch, start, length);
    }

    ///cita iz fajlova
    public String read(String fileName)
    {
        String content = "";
        try {
            FileInputStream fis = ctx.openFileInput(fileName);
            // The buffer is sized from available(), and reading repeats until read returns zero or
            // less; a missing file leaves content empty, which callers treat as no stored value.
            byte[] input = new byte[fis.available()];
            while (fis.read(input) > 0) {}
            fis.close();
            content += new String(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    ///upisuje u fajl
    public void write(String cont,String fileName) {
        try {
            // MODE_PRIVATE replaces any earlier content of the file rather than appending.
            FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(cont.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    ///proverava da li treba da zove parsiranje
    public boolean proveriDaliTrebaDaParsira(String datumPosta) {
        // Starts as true, so an empty stored date, or a date that fails to parse, leads to a full
        // parse.
        boolean trebaParsirati=true;
        ///za inicijalno puno parsiranje
        if (read("updateCelogPosta").equals("")) {
            Log.i("uporedjivanje","inicijalno vraca da treba da update-uje");
            trebaParsirati=true;
        }
        else {  ///za zadnji parsiran
            // The pattern needs a literal dot right after the seconds; parse reads only up to
            // there, so anything after the dot is ignored, and text without the dot throws and
            // leaves the result true.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'");
            try {
                Date dateSadrzana = format.parse(datumPosta);
                Date dateUFileu = format.parse(read("updateCelogPosta"));

                // Date.compareTo returns -1, 0 or 1 here, so only a feed date later than the
                // stored one gives true; an equal or older date stops the parse.
                switch (dateSadrzana.compareTo(dateUFileu)) {
                    case -1:Log.i("uporedjivanje","prvi manji");trebaParsirati=false;break;
                    case 0: Log.i("uporedjivanje","datumi su jednaki");trebaParsirati=false;break;
                    case 1: Log.i("uporedjivanje","prvi datum je veci");trebaParsirati=true;break;
                    default: Log.i("uporedjivanje","greska pri uporedjivanju");trebaParsirati=true;  break;
                }
            } catch (Exception e) {
                Log.i("uporedjivanje","doslo do greske kod uporedjivanja---->"+e.toString());
            }
        }
        return trebaParsirati;
    }
}

/*
 * Loads the app's configuration XML into the static fields of Globals and keeps that file current.
 * start copies the bundled application.xml from assets into the app's private xml directory, then
 * parse reads it section by section. getNewApplicationXML then downloads a fresh copy and replaces
 * the stored one only if its version attribute is higher. XML_PATH is set only in start, so parse
 * and the download callback depend on start having run first. parse hands the component,
 * detail-view, analytics and generic sections to the other parser classes and stores what they
 * return in Globals.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.NestedEvent;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.security.AlgorithmParameters;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class QMGlobalsXMLParser {
	
	/**
	 * Log tag, taken from the class's simple name so log lines stay correct if the class is
	 * renamed.
	 */
	private static final String TAG = QMGlobalsXMLParser.class.getSimpleName();
	/**
	 * Compared case-sensitively with the type attribute: only the exact value Conference sets
	 * Globals.IS_CONFERENCE to true.
	 */
	private static String TYPE_CONFERENCE = "Conference";
	/**
	 * Attribute names on the application element; parse and getVersion compare each attribute's
	 * name against these strings.
	 */
	private static String APP_SHORT_NAME= "shortName";
	private static  String APP_LONG_NAME = "longName";
	private static  String APP_ANALYTICS_URL= "analyticsUrl";
	private static String APP_KEY= "appKey";
	private static String APP_LOGIN_TYPE= "loginType";
	private static String APP_TIMEZONE= "timezone";
	private static String APP_TYPE= "type";
	private static String APP_XML_URL = "applicationXMLUpdateUrl";
	private static String APP_VERSION = "version";
	private static String APP_RELEASE = "release";
	private static String APP_BASE_URL = "baseURL";
	private static String APP_RPC_VERSION= "rpcVersion";
	private static String APP_EVENT_LOCATION= "location";
	private static String APP_EVENT_DATE= "eventDate";
	private static String APP_TRUSTED_HOST = "trustedHost";

	// Style
	private static  String STYLE_BAR_TINT_RGB_COLOR= "barTintColor";
	/**
	 * Attribute names matched on the style element; their values are copied into Globals as raw
	 * strings with no format check.
	 */
	private static  String STYLE_PRIMARY_RGB_COLOR= "primaryRGBColor";
	private static  String STYLE_SECONDARY_RGB_COLOR= "secondaryRGBColor";
	private static  String STYLE_TERTIARY_RGB_COLOR= "tertiaryRGBColor";
	private static  String STYLE_QUATERNARY_RGB_COLOR= "quaternaryRGBColor";
	private static  String STYLE_QUINARY_RGB_COLOR= "quinaryRGBColor";
	
	// Background
	private static String MAIN_VERTICAL_BACKGROUND= "portrait";
	/**
	 * Attribute names matched on the background element.
	 */
	private static String MAIN_HORIZONTAL_BACKGROUND= "landscape";
	
	private static String SETTINGS_MESSAGING_TYPE = "messagingType";
	private static String SETTINGS_RECEIVE_MESSAGES = "receiveMessage";
	private static String SETTINGS_SHOW_EMAIL = "showEmail";
	private static String SETTINGS_SHOW_PHONE = "showPhone";
	private static String SETTINGS_MY_SCHEDULE_TYPE = "myScheduleType";
	/**
	 * Although grouped with the settings names, this one is matched while looping over the
	 * components element's attributes, not the settings element's.
	 */
	private static String SETTINGS_INTRO_VIDEO_NAME = "settingIntroVideoName";
	
	// Database
	private static  String DB_NAME= "name";
	private static  String DB_FILENAME= "bundled";
	/**
	 * Attribute names matched on the database element.
	 */
	private static String DB_POLL_TIME= "pollTime";
	private static String DB_POLL_TIME_INFREQUENT= "pollTimeInfrequent";
	private static String DB_UPDATE_TIME= "vintage";
	private static String DB_IS_ENCRYPTED= "encrypt";
	private static String DB_UPDATE_THRESHOLD= "updateThreshold";
	
	// Home
	private static String HOME_NUM_OF_COLUMNS= "numOfColumns";
	/**
	 * Attribute names matched on the components element itself, not on its component children.
	 */
	private static String HOME_NUM_OF_ROWS= "numOfRows";
	private static String HOME_TABLET_NUM_OF_COLUMNS= "tabletNumOfColumns";
	private static String HOME_TABLET_NUM_OF_ROWS= "tabletNumOfRows";
	private static String HOME_SPLASH_COUNT= "splashCount";
	private static String HOME_SPLASH_DURATION= "splashDuration";
	private static String HOME_ALLOW_UNIVERSAL_SEARCH= "allowUniversalSearch";
	private static String HOME_MENU_TYPE= "menuType";
	private static String HOME_ALLOW_BANNER_AD= "allowBannerAd";
	private static String HOME_HAS_INTERACTIVE_MAP= "hasInteractiveMap";
	
	// Nested App
	private static String NESTED_IS_NESTED_APP= "isNestedApp";
	/**
	 * Attribute names matched on the nested element.
	 */
	private static String NESTED_FIRST_CLASS_LAUNCH= "firstClassLaunch";
	private static String NESTED_SHOW_EVENT_DETAILS= "showEventDetails";
	
	// File
	private static String XML_PATH = "";
	/**
	 * Matched on the application element, alongside the APP_ names above.
	 */
	private static String PUSH_URL= "pushUrl";
	
    /**
     * File name used both for the bundled asset and for the stored copy under XML_PATH.
     */
    private static String APPLICATION_XML = "application.xml";
	
	public static void start(final Context context) {

		Globals.PACKAGE_NAME = context.getPackageName();
		// Assigned before anything else runs, because every file path below and in parse and
		// getNewApplicationXML is built from it.
		XML_PATH = "/data/data/" + Globals.PACKAGE_NAME + "/xml/";
        
		//copy the bundled xml if none exists yet or when running in debug mode
		try {
			   
			File check = new File(XML_PATH + APPLICATION_XML);
			boolean isForce = false;
			
			// Debug builds overwrite the stored copy on every start, so edits to the bundled asset
			// show up without clearing app data.
			if (Globals.isRunningDebugMode(context)) {
				isForce = true;
			}
        	if (!check.exists() || isForce) {
        		// The copy only runs when the stored file is missing or debug mode forces it;
        		// otherwise a previously downloaded newer file is kept.
        		InputStream in = context.getAssets().open(APPLICATION_XML);
			    
			    File f = new File(XML_PATH);
			    if (!f.exists()) {
			    	// Creates the xml directory on first launch; FileOutputStream cannot create
			    	// missing parent directories.
			    	f.mkdir();
			    }
			    
			    OutputStream myOutput = new FileOutputStream(XML_PATH + APPLICATION_XML);
			
			    byte[] buffer = new byte[1024];
			    int length;
			    // read returns -1 at end of stream, so the loop stops there and writes only the
			    // bytes actually read into each 1024-byte chunk.
			    while((length = in.read(buffer)) > 0){
			    	myOutput.write(buffer, 0, length);
			    }
			
			    //Close the streams
			    myOutput.flush();
			    myOutput.close();
			    in.close();
         	}	
		} catch (IOException e) {
			// An IOException is only printed, and start still goes on to parse whatever file
			// already exists at XML_PATH.
			e.printStackTrace();
		}
		
		Globals.DB_LOCATION= "/data/data/" + Globals.PACKAGE_NAME + "/databases/";

		// parse must run before the download because it sets Globals.APP_XML_URL and
		// Globals.VERSION, which getNewApplicationXML checks.
		parse(context);
		getNewApplicationXML(context);
	}
	
	/**
	 * Streams a file through AES/CBC/PKCS5Padding. The key is derived with PBEWithMD5AndDES from a
	 * fixed password, a fresh 8-byte seed as salt, 1024 iterations and 128 bits, and its encoded
	 * bytes are reused as the AES key.
	 */
	private static final void encrypt(String xmlpath){
		
		try{
			// Initialize PBE With MD-5 and DES
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			KeySpec keySpec = new PBEKeySpec("PBE_PASSWORD_PLACEHOLDER".toCharArray(), SecureRandom.getSeed(8), 1024, 128);
			SecretKey tmp = keyFactory.generateSecret(keySpec);
			SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
				
			// Initialize Cipher in AES Cipher Block Chaining with PKCS5Padding
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Initialising without parameters lets the cipher pick a random IV, which
			// getParameters then exposes.
			cipher.init(Cipher.ENCRYPT_MODE, secret);
			AlgorithmParameters params = cipher.getParameters();
			params.getParameterSpec(IvParameterSpec.class).getIV();
	
            //read file
			InputStream in = new FileInputStream(xmlpath);
			
		    CipherOutputStream os = new CipherOutputStream(new FileOutputStream("/data/data/" + Globals.PACKAGE_NAME + "/xml/"), cipher);
		    
			byte[] buf = new byte[1024];
			int numRead = 0;
	        
		    // Each chunk is encrypted as it is written; close on the CipherOutputStream writes the
		    // final padded block.
		    while ((numRead = in.read(buf)) > 0) {
		    	os.write(buf, 0, numRead);
		    }

			// Close streams
            os.flush();
			os.close();
			in.close();
			
		} catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	private static final void decrypt(){

	}
	
	/**
	 * Runs only when the device is online and the current file named a download URL; otherwise the
	 * stored file is left as it is.
	 */
	private static void getNewApplicationXML(final Context context) {
		if (Globals.isOnline(context) && !TextUtils.isEmpty(Globals.APP_XML_URL)) {
			new JSONRPCWebService(new WebServiceCallback() {
				
				@Override
				public void webServiceFail(Exception e, Object genericObject) {
					// A failed download is only logged, and the current Globals values stay in
					// force.
					Log.e(TAG, "Failed to download application.xml: " + e.getMessage());
				}
				
				@Override
				public void webServiceCallback(int submethod, String contents, Object generic) {
					// getVersion returns 0 if the download cannot be parsed or has no version
					// attribute. Such content is never newer than a normal stored version.
					// Example: stored version 1.2 and downloaded 1.3 gives a replace; downloaded
					// 1.2 gives no change.
					float newVersion = getVersion(contents);
					//replace the stored xml only when the downloaded one is newer
					if(newVersion > Globals.VERSION){
						try {
				    		File f = new File(XML_PATH + APPLICATION_XML);
				    		f.delete();
				        	FileWriter fw = new FileWriter(XML_PATH + APPLICATION_XML);
			                BufferedWriter out = new BufferedWriter(fw);
			                out.write(contents);
			                out.close();
			                // Reparsing right after writing updates Globals, including VERSION, so
			                // the next download is compared against the file just saved.
			                parse(context);
			    		} catch (IOException e) {
			    			e.printStackTrace();
			    		}
					}
				}

				@Override
				public void webServiceCallback(int submethod, ArrayList<?> results) {
				}
				
			}, null).getAppXml(DatabaseInfo.getCurrentContextName("Default"));
		}
	}
	
	/**
	 * Parses downloaded XML only far enough to read the version attribute of the first application
	 * element, as a float.
	 */
	private static float getVersion(String contents) {
		float version = 0f;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// downloaded content must not resolve DTDs or external entities
		try {
			// Refuses any DOCTYPE in downloaded content; if the parser does not support that
			// feature, it falls back to not expanding entity references.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			dbf.setExpandEntityReferences(false);
		}
	    try {
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        InputSource source = new InputSource(new StringReader(contents));
	        Document doc = db.parse(source);
	        doc.getDocumentElement().normalize();
        	NodeList list;
    		Element ele;
    		NamedNodeMap nodeList;
    		
    		list = doc.getElementsByTagName("application");
    		// Takes the first application element; if there is none, ele is null, the next line
    		// throws, and that exception is not among those caught below.
    		ele = (Element) list.item(0);
			nodeList = ele.getAttributes();
			
			for (int i=0; i<ele.getAttributes().getLength(); i++){
				Node node = nodeList.item(i);
				// The first test is redundant, since a name equal to version can never equal
				// release; in effect only the version attribute is read. A non-numeric value
				// throws NumberFormatException, which is not caught here.
				if (!node.getNodeName().equals(APP_RELEASE) && node.getNodeName().equals(APP_VERSION)) {
					version = Float.parseFloat(node.getNodeValue());
					break;
				}
			}

	    } catch (ParserConfigurationException e) {
	        e.printStackTrace();
	    } catch (SAXException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    
	    return version;
	}
	
	/**
	 * Reads the stored file in a fixed order: application, style, background, settings,
	 * components, detail views, analytics, database, nested, the components attributes, then the
	 * generic parser. Everything runs in one try block. If a step throws, for example because a
	 * required element is missing and its getAttributes throws NullPointerException, every later
	 * section is skipped, while fields already assigned keep their new values.
	 */
	private static void parse(final Context context) {
		NamedNodeMap nodeList;
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();
			
	        FileReader reader = new FileReader(XML_PATH + APPLICATION_XML);
	        InputSource source = new InputSource(reader);
	        Document doc = db.parse(source); 
	        reader.close();
	        doc.getDocumentElement().normalize();
	        NodeList list;
	        Element ele;
	        
    		list = doc.getElementsByTagName("application");
    		ele = (Element) list.item(0);
			nodeList = ele.getAttributes();
			
			for (int i=0; i<ele.getAttributes().getLength(); i++){
				Node node = nodeList.item(i);
				// Logs every application attribute name and value, whether or not it is matched
				// below.
				Log.i(TAG, node.getNodeName() + " " + node.getNodeValue());
				if (node.getNodeName().equals(APP_SHORT_NAME)) {
					Globals.APP_SHORT_NAME = node.getNodeValue();
				} else if (node.getNodeName().equals(APP_KEY)) {
					Globals.APP_KEY = node.getNodeValue();
				} else if (node.getNodeName().equals(APP_ANALYTICS_URL)) {
					Globals.ANALYTICS_URL = node.getNodeValue();
				} else if (node.getNodeName().equals(APP_TRUSTED_HOST)) {
					Globals.TRUSTED_HOST = node.getNodeValue();
				} else if (node.getNodeName().equals(APP_LOGIN_TYPE)) {
					try {
						// valueOf throws for any name that is not a constant of the enum, so an
						// unknown or misspelled login type falls back to none.
						Globals.LOGIN_TYPE = NestedEvent.LOGIN_TYPE.valueOf(node.getNodeValue());
					} catch (Exception e) {
						Globals.LOGIN_TYPE = NestedEvent.LOGIN_TYPE.none;
					}
				} else if (node.getNodeName().equals(APP_TIMEZONE)) {
					Globals.TIMEZONE = node.getNodeValue();
				} else if (node.getNodeName().equals(APP_TYPE)) {
					if (node.getNodeValue().equals(TYPE_CONFERENCE)) {
						Globals.IS_CONFERENCE = true;
					} else {
						Globals.IS_CONFERENCE = false;
					}
				} else if (node.getNodeName().equals(APP_XML_URL)) {
					Globals.APP_XML_URL = node.getNodeValue();
				} else if (node.getNodeName().equals(APP_RELEASE)) {
					Globals.RELEASE = node.getNodeValue();
				} else if (node.getNodeName().equals(APP_VERSION)) {
					Globals.VERSION = Float.parseFloat(node.getNodeValue());
				} else if (node.getNodeName().equals(APP_BASE_URL)) {
					String url = node.getNodeValue();
					int length = url.length();
					// An empty baseURL makes charAt(-1) throw, which aborts the rest of parse
					// through the outer catch.
					char end = url.charAt(length - 1);
					if ('/' == end) {
						url = url.substring(0, length - 1);
					}
					Globals.setBaseUrl(url);
				}  else if (node.getNodeName().equals(APP_RPC_VERSION)) {
					Globals.RPC_VERSION = node.getNodeValue();
				} else if (node.getNodeName().equals(PUSH_URL)) {
					Globals.PUSH_URL = node.getNodeValue();
				} else if (node.getNodeName().equals(APP_EVENT_LOCATION)) {
					Globals.EVENT_LOCATION = node.getNodeValue();
				} else if (node.getNodeName().equals(APP_EVENT_DATE)) {
					Globals.EVENT_DATE = node.getNodeValue();
				}
			}

			list = doc.getElementsByTagName("style");
    		ele = (Element) list.item(0);
			nodeList = ele.getAttributes();
			
			for (int i=0; i<ele.getAttributes().getLength(); i++){
				Node node = nodeList.item(i); 
				if (node.getNodeName().equals(STYLE_PRIMARY_RGB_COLOR)) {
					Globals.PRIMARY_RGB_COLOR = node.getNodeValue();
				} else if (node.getNodeName().equals(STYLE_SECONDARY_RGB_COLOR)) {
					Globals.SECONDARY_RGB_COLOR = node.getNodeValue();
				} else if (node.getNodeName().equals(STYLE_TERTIARY_RGB_COLOR)) {
					Globals.TERTIARY_RGB_COLOR = node.getNodeValue();
				} else if (node.getNodeName().equals(STYLE_QUATERNARY_RGB_COLOR)) {
					Globals.QUATERNARY_RGB_COLOR = node.getNodeValue();
				} else if (node.getNodeName().equals(STYLE_QUINARY_RGB_COLOR)) {
					Globals.QUINARY_RGB_COLOR = node.getNodeValue();
				} else if (node.getNodeName().equals(STYLE_BAR_TINT_RGB_COLOR)) {
					Globals.BAR_TINT_RGB_COLOR = node.getNodeValue();
				}
			}

			list = doc.getElementsByTagName("background");
    		ele = (Element) list.item(0);
			nodeList = ele.getAttributes();
			
			for (int i=0; i<ele.getAttributes().getLength(); i++){
				Node node = nodeList.item(i); 
				if (node.getNodeName().equals(MAIN_VERTICAL_BACKGROUND)) {
					Globals.MAIN_VERTICAL_BACKGROUND = node.getNodeValue();
				} else if (node.getNodeName().equals(MAIN_HORIZONTAL_BACKGROUND)) {
					Globals.MAIN_HORIZONTAL_BACKGROUND = node.getNodeValue();
				}
			}
			
			list = doc.getElementsByTagName("settings");
    		ele = (Element) list.item(0);
    		// settings is the only optional section here: without it, the SETTINGS_ globals keep
    		// their previous values instead of aborting the parse.
    		if (ele != null) {
    			nodeList = ele.getAttributes();
    			for (int i=0; i<ele.getAttributes().getLength(); i++) {
    				Node node = nodeList.item(i);
    				if (node.getNodeName().equals(SETTINGS_RECEIVE_MESSAGES)) {
    					// new Boolean(String) yields true only for true in any letter case; any
    					// other text, including yes or 1, yields false.
    					Globals.SETTINGS_RECEIVE_MESSAGES = new Boolean(node.getNodeValue());
    				} else if (node.getNodeName().equals(SETTINGS_MESSAGING_TYPE)) {
    					try {
    						Globals.SETTINGS_MESSAGING_TYPE = Message.MESSAGING_TYPE.valueOf(node.getNodeValue());
    					} catch (Exception e) {
    						// Unknown messaging types fall back to inApp, as unknown schedule
    						// types fall back to local below.
    						Globals.SETTINGS_MESSAGING_TYPE = Message.MESSAGING_TYPE.inApp;
    					}
    				} else if (node.getNodeName().equals(SETTINGS_SHOW_EMAIL)) {
    					Globals.SETTINGS_SHOW_EMAIL = new Boolean(node.getNodeValue());
    				} else if (node.getNodeName().equals(SETTINGS_SHOW_PHONE)) {
    					Globals.SETTINGS_SHOW_PHONE = new Boolean(node.getNodeValue());
    				} else if (node.getNodeName().equals(SETTINGS_MY_SCHEDULE_TYPE)) {
    					try {
    						Globals.SETTINGS_MYSCHEDULE_TYPE = MySchedule.MYSCHEDULE_TYPE.valueOf(node.getNodeValue());
    					} catch (Exception e) {
    						Globals.SETTINGS_MYSCHEDULE_TYPE = MySchedule.MYSCHEDULE_TYPE.local;
    					}
    				}
    			}
    		}

    		// Parse components
            NodeList homeList = doc.getElementsByTagName("components");
       		Element homeEle = (Element) homeList.item(0);
    		// getElementsByTagName searches all descendants, so component elements nested at any
    		// depth under the first components element are included.
    		NodeList componentNodeList = homeEle.getElementsByTagName("component");
    		Globals.components = QMComponentsXMLParser.parse(context, componentNodeList);
    		
    		
    		NodeList detailsList = doc.getElementsByTagName("detailsViews");
    		Element detailsEle = (Element) detailsList.item(0);
    		NodeList detailsComponentNodeList = detailsEle.getElementsByTagName("component");
    		// detailsViews and analytics are required; if either is missing, the cast element is
    		// null and the following call throws.
    		Globals.detailComponents = QMComponentsXMLParser.parseDetailComponent(context, detailsComponentNodeList);
    		
    		
    		NodeList analyticsList = doc.getElementsByTagName("analytics");
    		Element analyticsEle = (Element) analyticsList.item(0);
    		NodeList analyticsComponentNodeList = analyticsEle.getElementsByTagName("analytic");
    		Globals.analytics = QMAnalyticsParser.parse(context, analyticsComponentNodeList);
			
			list = doc.getElementsByTagName("database");
    		ele = (Element) list.item(0);
			nodeList = ele.getAttributes();
			
			for (int i=0; i<ele.getAttributes().getLength(); i++){
				Node node = nodeList.item(i); 
				if (node.getNodeName().equals(DB_POLL_TIME)) {
					// new Long throws NumberFormatException for non-numeric text, which skips the
					// database, nested and components-attribute sections and the generic parser.
					Globals.DB_POLL_TIME = new Long(node.getNodeValue());
				} else if (node.getNodeName().equals(DB_POLL_TIME_INFREQUENT)) {
					Globals.DB_POLL_TIME_INFREQUENT = new Long(node.getNodeValue());
				} else if (node.getNodeName().equals(DB_UPDATE_TIME)) {
					node.getNodeValue();
					// The vintage attribute's value is read but not used: DB_UPDATE_TIME is always
					// set to 0 when the attribute is present.
					Globals.DB_UPDATE_TIME = new Integer(0);
				} else if (node.getNodeName().equals(DB_IS_ENCRYPTED)) {
					// Unlike the Boolean constructor used elsewhere, this comparison is
					// case-sensitive, so TRUE gives false here.
					Globals.DB_IS_ENCRYPTED = node.getNodeValue().equals("true");
				} else if (node.getNodeName().equals(DB_UPDATE_THRESHOLD)) {
					Globals.DB_UPDATE_THRESHOLD = Integer.parseInt(node.getNodeValue());
				}
			}
			
			list = doc.getElementsByTagName("nested");
    		ele = (Element) list.item(0);
			nodeList = ele.getAttributes();
			
			for (int i=0; i<ele.getAttributes().getLength(); i++){
				Node node = nodeList.item(i); 
				if (node.getNodeName().equals(NESTED_FIRST_CLASS_LAUNCH)) {
					Globals.NESTED_FIRST_CLASS_LAUNCH = node.getNodeValue();
				} else if (node.getNodeName().equals(NESTED_SHOW_EVENT_DETAILS)) {
					Globals.NESTED_SHOW_EVENT_DETAILS = new Boolean(node.getNodeValue());
				} else if (node.getNodeName().equals(NESTED_IS_NESTED_APP)) {
					Globals.NESTED_IS_NESTED_APP = new Boolean(node.getNodeValue());
				}
			}
    		
			// Same first components element as above, read a second time, now for its own
			// attributes rather than its component children.
			list = doc.getElementsByTagName("components");
    		ele = (Element) list.item(0);
			nodeList = ele.getAttributes();
			
			for (int i=0; i<ele.getAttributes().getLength(); i++){
				Node node = nodeList.item(i); 
				if (node.getNodeName().equals(HOME_NUM_OF_COLUMNS)) {
					// new Integer throws on non-numeric text, which ends parse before the generic
					// parser runs.
					Globals.HOME_NUMBER_OF_COLUMNS = new Integer(node.getNodeValue());
				} else if (node.getNodeName().equals(HOME_NUM_OF_ROWS)) {
					Globals.HOME_NUMBER_OF_ROWS = new Integer(node.getNodeValue());
				} else if (node.getNodeName().equals(HOME_TABLET_NUM_OF_COLUMNS)) {
					Globals.HOME_TABLET_NUMBER_OF_COLUMNS = new Integer(node.getNodeValue());
				} else if (node.getNodeName().equals(HOME_TABLET_NUM_OF_ROWS)) {
					Globals.HOME_TABLET_NUMBER_OF_ROWS = new Integer(node.getNodeValue());
				} else if (node.getNodeName().equals(HOME_SPLASH_COUNT)) {
					Globals.SPLASH_COUNT = new Integer(node.getNodeValue());
				} else if (node.getNodeName().equals(HOME_SPLASH_DURATION)) {
					Globals.SPLASH_DURATION = new Integer(node.getNodeValue());
				} else if (node.getNodeName().equals(HOME_ALLOW_BANNER_AD)) {
					Globals.ALLOW_BANNER_AD = new Boolean(node.getNodeValue());
				} else if (node.getNodeName().equals(HOME_ALLOW_UNIVERSAL_SEARCH)) {
					Globals.ALLOW_UNIVERSAL_SEARCH = new Boolean(node.getNodeValue());
				} else if (node.getNodeName().equals(HOME_MENU_TYPE)) {
					Globals.HOME_MENU_TYPE = new String(node.getNodeValue());
				} else if (node.getNodeName().equals(HOME_HAS_INTERACTIVE_MAP)) {
					Globals.HAS_INTERACTIVE_MAP = new Boolean(node.getNodeValue());
				} else if (node.getNodeName().equals(SETTINGS_INTRO_VIDEO_NAME)) {
					Globals.SETTING_INTRO_VIDEO_NAME = node.getNodeValue();
				}
			}
            
			// Receives the whole document and runs last, so it is reached only if every earlier
			// section parsed without throwing.
			QMGenericComponentsXMLParser.parse(context, doc);
		    
		}  catch (Exception e) {
			// Any failure is only printed; Globals keep whatever mix of old and new values was
			// assigned before the exception.
			System.out.println("XML Pasing Excpetion = " + e);
		}
		
	}

}

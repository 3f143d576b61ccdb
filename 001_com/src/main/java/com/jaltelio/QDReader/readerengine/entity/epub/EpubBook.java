/*
 * Opens an EPUB archive as a ZipFile and builds a book model from its package files. initChapters
 * must run first: it reads META-INF/container.xml for the OPF path, parses the OPF into title,
 * author, cover id, the id-to-resource map and the spine hrefs, sets folderPath to the OPF's
 * directory, then parses the NCX into an EpubChapter list. GetCover, GetResourceById and
 * GetResourceByHref read that shared map and folderPath afterwards, so before initChapters
 * succeeds they find nothing or use an empty prefix. Each parse step logs its exception and
 * reports failure instead of throwing.
 */
package com.jaltelio.QDReader.readerengine.entity.epub;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.core.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EpubBook {
	public String BookName;
	/**
	 * Manifest id, not a path, taken from the content of the OPF's first meta named "cover"; null
	 * when there is none.
	 */
	public String cover;
	/**
	 * Stays null if the constructor could not open the archive; initChapters then returns null and
	 * href lookups return null.
	 */
	private ZipFile zipFile;
	public String Author;
	private String ncxPath;
	public String DBManager;
	/**
	 * Spine hrefs in reading order, as written in the OPF, so they are relative to the OPF's
	 * folder.
	 */
	public ArrayList<String> epubChapters = new ArrayList<String>();
	/**
	 * Keyed by manifest id; filled by parseOpf.
	 */
	private HashMap<String, EpubResource> resources = new HashMap<String, EpubResource>();
	private String opfPath;
	/**
	 * OPF directory with a trailing slash; stays empty when the OPF sits at the archive root.
	 */
	private String folderPath = "";

	/**
	 * A missing or unreadable file is logged, not thrown; a null result from initChapters is how
	 * callers see it.
	 */
	public EpubBook(String file) {
		try {
			zipFile = new ZipFile(file);
		} catch (IOException e) {
			Logger.exception(e);
		}
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * With a coverId only that manifest id is tried; with null, id "cover" is tried and returned
	 * at once, then "cover-image". A resource counts only if its media type is one of five image
	 * types, compared case-insensitively, so an XHTML cover page gives null. A "cover" entry that
	 * is not an image lets "cover-image" be tried; if both are images, "cover" wins.
	 */
	public InputStream GetCover(String coverId) {
		InputStream cover = null;
		if (coverId != null) {
			if (resources.containsKey(coverId)) {
				EpubResource re = resources.get(coverId);
				if (re.MediaType.equalsIgnoreCase("image/jpeg")) {
					cover = GetResourceById(coverId);
				} else if (re.MediaType.equalsIgnoreCase("image/png")) {
					cover = GetResourceById(coverId);
				} else if (re.MediaType.equalsIgnoreCase("image/gif")) {
					cover = GetResourceById(coverId);
				} else if (re.MediaType.equalsIgnoreCase("image/tiff")) {
					cover = GetResourceById(coverId);
				} else if (re.MediaType.equalsIgnoreCase("image/bmp")) {
					cover = GetResourceById(coverId);
				}
			}
		} else {
			if (resources.containsKey("cover")) {
				EpubResource re = resources.get("cover");
				if (re.MediaType.equalsIgnoreCase("image/jpeg")) {
					return GetResourceById("cover");
				} else if (re.MediaType.equalsIgnoreCase("image/png")) {
					return GetResourceById("cover");
				} else if (re.MediaType.equalsIgnoreCase("image/gif")) {
					return GetResourceById("cover");
				} else if (re.MediaType.equalsIgnoreCase("image/tiff")) {
					return GetResourceById("cover");
				} else if (re.MediaType.equalsIgnoreCase("image/bmp")) {
					return GetResourceById("cover");
				}
			}
			if (resources.containsKey("cover-image")) {
				EpubResource re = resources.get("cover-image");
				if (re.MediaType.equalsIgnoreCase("image/jpeg")) {
					cover = GetResourceById("cover-image");
				} else if (re.MediaType.equalsIgnoreCase("image/png")) {
					cover = GetResourceById("cover-image");
				} else if (re.MediaType.equalsIgnoreCase("image/gif")) {
					cover = GetResourceById("cover-image");
				} else if (re.MediaType.equalsIgnoreCase("image/tiff")) {
					cover = GetResourceById("cover-image");
				} else if (re.MediaType.equalsIgnoreCase("image/bmp")) {
					cover = GetResourceById("cover-image");
				}
			}
		}
		return cover;
	}

	/**
	 * Unknown ids give null; known ids resolve through their href, so folderPath applies.
	 */
	public InputStream GetResourceById(String id) {
		InputStream stream = null;
		if (!resources.containsKey(id))
			return null;
		stream = GetResourceByHref(resources.get(id).href);
		return stream;

	}

	/**
	 * Strips one leading "../" and prefixes folderPath: with folderPath "OEBPS/",
	 * "../Images/a.jpg" becomes "OEBPS/Images/a.jpg". Only one level is stripped, and a null url
	 * throws. Returns null if the archive is not open, the entry is missing or opening it fails;
	 * the caller closes the stream.
	 */
	public InputStream GetResourceByHref(String url) {
		if (url.startsWith("../"))
			url = url.substring(3);

		if (zipFile != null) {
			ZipEntry zipEntry = zipFile.getEntry(folderPath + url);
			if (zipEntry != null) {
				try {
					return zipFile.getInputStream(zipEntry);
				} catch (IOException e) {
					Logger.exception(e);
				}
			}
		}
		return null;
	}

	/**
	 * Decodes with the platform default charset. A missing entry or read error gives an empty
	 * string, which still goes through StringUtil2.normalize.
	 */
	public String GetResourceStringByHref(String url) {
		String content = "";
		InputStream inputStream = null;
		try {
			inputStream = GetResourceByHref(url);
			if (inputStream != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				// The whole entry is buffered in memory before decoding, 8 KB per read.
				while ((len = inputStream.read(buffer)) > 0) {
					baos.write(buffer, 0, len);
				}
				baos.flush();
				content = new String(baos.toByteArray());
				// 关闭输入流
				inputStream.close();
				baos.close();

			}
		} catch (Exception e) {
			Logger.exception(e);
		} finally {
			closeQuietly(inputStream);
		}
		return StringUtil2.normalize(content);
	}

	/**
	 * Each step needs the one before: the OPF path comes from the container, and folderPath is
	 * derived from it only after the OPF parse. Returns null on any failed step or when no NCX
	 * href was found.
	 */
	public ArrayList<EpubChapter> initChapters() {
		if (zipFile == null)
			return null;
		if (!parseContainer(zipFile.getEntry("META-INF/container.xml")))
			return null;
		if (!parseOpf(zipFile.getEntry(opfPath)))
			return null;
		if (cover != null && resources.get(cover) != null) {
		}
		// lastIndexOf keeps nested directories: "a/b/content.opf" gives "a/b/".
		if (opfPath.contains("/")) {
			int index = opfPath.lastIndexOf("/");
			folderPath = opfPath.substring(0, index) + "/";
		}
		if (ncxPath != null && ncxPath.length() > 0)
			return parseNcx(zipFile.getEntry(folderPath + ncxPath));
		else
			return null;
	}

	/**
	 * Uses full-path from the first rootfile only; a missing entry, rootfile or attribute ends in
	 * a logged exception and false.
	 */
	private boolean parseContainer(ZipEntry zipEntry) {
		boolean success = false;
		InputStream is = null;
		try {
			is = zipFile.getInputStream(zipEntry);
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			disableExternalEntities(builderFactory);
			DocumentBuilder documentBuilder = builderFactory
					.newDocumentBuilder();
			Document document = documentBuilder.parse(is);
			Element root = document.getDocumentElement();
			NodeList rootFileNodes = root.getElementsByTagName("rootfile");
			Node rootFileNode = rootFileNodes.item(0);
			opfPath = rootFileNode.getAttributes().getNamedItem("full-path")
					.getNodeValue();
			success = true;
		} catch (Exception e) {
			Logger.exception(e);
		} finally {
			closeQuietly(is);
		}
		return success;
	}

	/**
	 * Fills BookName, Author, cover, resources, epubChapters and ncxPath from one OPF document;
	 * true only if the whole walk finished.
	 */
	private boolean parseOpf(ZipEntry zipEntry) {
		boolean success = false;
		InputStream is = null;
		try {
			is = zipFile.getInputStream(zipEntry);
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			disableExternalEntities(builderFactory);
			DocumentBuilder documentBuilder = builderFactory
					.newDocumentBuilder();
			Document document = documentBuilder.parse(is);
			Element root = document.getDocumentElement();

			Element metadataSet = null;
			Element manifest = null;
			Element spine = null;
			// Only direct children of the root are checked and names compare whole, so a prefixed
			// name such as "opf:manifest" is not matched; an absent section is just skipped.
			for (int i = 0; i < root.getChildNodes().getLength(); i++) {
				Node item = root.getChildNodes().item(i);

				if (item.getNodeName().equalsIgnoreCase("metadata"))
					metadataSet = (Element) item;
				if (item.getNodeName().equalsIgnoreCase("manifest"))
					manifest = (Element) item;
				if (item.getNodeName().equalsIgnoreCase("spine"))
					spine = (Element) item;
			}

			if (metadataSet != null) {
				// With no dc:title element item(0) is null and the exception fails the whole
				// parse; an empty title element only leaves BookName unset.
				Node titleNode = metadataSet.getElementsByTagName("dc:title")
						.item(0).getFirstChild();

				if (titleNode != null) {
					BookName = titleNode.getNodeValue();
				}
				Node creatorNode = metadataSet.getElementsByTagName("dc:creator").item(0);
				if (creatorNode != null && creatorNode.getFirstChild() != null) {
					Author = creatorNode.getFirstChild().getNodeValue();
				}

				NodeList metaList = metadataSet.getElementsByTagName("meta");
				for (int i = 0; i < metaList.getLength(); i++) {
					Element metaItem = (Element) metaList.item(i);

					// Stops at the first meta named "cover"; metas without a name attribute are
					// passed over.
					if (metaItem.hasAttribute("name")) {
						if (metaItem.getAttribute("name").equals("cover")) {
							cover = metaItem.getAttribute("content");
							break;
						}
					}
				}
			}

			if (manifest != null) {
				NodeList itemList = manifest.getElementsByTagName("item");
				for (int i = 0; i < itemList.getLength(); i++) {
					Element element = (Element) itemList.item(i);
					EpubResource resource = new EpubResource();
					resource.id = element.getAttribute("id");
					resource.href = element.getAttribute("href");
					resource.MediaType = element.getAttribute("media-type");
					// A repeated id replaces the earlier item.
					resources.put(resource.id, resource);
				}
			}

			if (spine != null) {

				NodeList itemRefList = spine.getElementsByTagName("itemref");
				for (int i = 0; i < itemRefList.getLength(); i++) {
					Element element = (Element) itemRefList.item(i);
					String id = element.getAttribute("idref");
					// Spine idrefs resolve through the manifest, so the manifest must be read
					// first; an idref with no manifest item throws and fails the parse.
					epubChapters.add(resources.get(id).href);
				}
			}

			// An item with id "ncx" is preferred; otherwise an item with the NCX media type is
			// used, and with several the last one met in HashMap order wins, which does not follow
			// document order.
			if (resources.containsKey("ncx")) {
				ncxPath = resources.get("ncx").href;
			}

			if (ncxPath == null) {
				for (EpubResource v : resources.values()) {
					if (v != null && "application/x-dtbncx+xml".equalsIgnoreCase(v.MediaType)) {
						ncxPath = v.href;
					}
				}
			}

			success = true;

		} catch (Exception e) {
			// Values filled before the exception stay in the fields even though false is returned.
			Logger.exception(e);
		} finally {
			closeQuietly(is);
		}

		return success;
	}

	/**
	 * getElementsByTagName searches all descendants in document order, so nested navPoints come
	 * out flattened, each parent before its children. A navPoint without text or content makes the
	 * method return null rather than a partial list.
	 */
	private ArrayList<EpubChapter> parseNcx(ZipEntry ncxEntry) {
		ArrayList<EpubChapter> chapters = null;
		InputStream is = null;
		try {
			is = zipFile.getInputStream(ncxEntry);
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			disableExternalEntities(builderFactory);
			DocumentBuilder documentBuilder = builderFactory
					.newDocumentBuilder();

			Document document = documentBuilder.parse(is);
			Element root = document.getDocumentElement();
			NodeList navPointNodeList = root.getElementsByTagName("navPoint");

			chapters = new ArrayList<EpubChapter>();
			for (int i = 0; i < navPointNodeList.getLength(); i++) {
				Element navPointElement = (Element) navPointNodeList.item(i);
				EpubChapter chapter = new EpubChapter();
				chapter.id = navPointElement.getAttribute("id");
				// playOrder is kept as text in the length field; a missing attribute gives an
				// empty string.
				chapter.length = navPointElement.getAttribute("playOrder");
				// A parent finds its own label first because the search runs in document order,
				// provided its navLabel comes before nested navPoints.
				chapter.name = navPointElement.getElementsByTagName("text")
						.item(0).getFirstChild().getNodeValue();
				String path = ((Element) navPointElement.getElementsByTagName(
						"content").item(0)).getAttribute("src");

				// 如果chapter的路径中含有#XXX，需要去除#XXX
				if (path.indexOf("#") > -1) {
					// "Text/ch1.xhtml#s2" becomes "Text/ch1.xhtml", so several navPoints into one
					// file share an href.
					chapter.href = path.substring(0, path.indexOf("#"));
				} else {
					chapter.href = path;
				}
				chapters.add(chapter);
			}

		} catch (Exception e) {
			Logger.exception(e);
			chapters = null;
		} finally {
			closeQuietly(is);
		}
		return chapters;
	}

	/**
	 * Turns off external entities and external DTD loading so parsing reads only the zip entry.
	 * Each feature is set on its own, so a parser that rejects one still gets the rest; rejected
	 * ones are skipped without logging.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : features) {
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
		}
	}

	/**
	 * Accepts null so finally blocks can call it whether or not the stream was opened; close
	 * errors are logged, not thrown.
	 */
	private static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				Logger.exception(e);
			}
		}
	}

	/**
	 * Joins lines without their line breaks and decodes with the default charset; a read error
	 * gives null.
	 */
	@SuppressWarnings("unused")
	private String readZipEntry(ZipEntry entry) {
		String content = null;

		InputStream inputStream;
		try {
			inputStream = zipFile.getInputStream(entry);
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));

			String line = reader.readLine();
			while (line != null) {
				builder.append(line);
				line = reader.readLine();
			}
			inputStream.close();
			content = builder.toString();
		} catch (IOException e) {
			Logger.exception(e);
			content = null;
		}

		return content;
	}
}

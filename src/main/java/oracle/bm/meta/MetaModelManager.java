package oracle.bm.meta;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.bm.mof.xmi.XMIDocument;
import oracle.bm.mof.xmi.XMIDocumentSet;
import oracle.bm.mof.xmi.XMIReader;
import oracle.ide.net.URLFileSystem;

import org.xml.sax.InputSource;

/**
 * <p>A class to load/register metamodels from XMI files. If the
 * JVM property <code>oracle.bm.meta.MetaModelManager.verify</code> is set,
 * the loaded metamodels are checked by a <code>FullVerifier</code>.
 * Failure at any point while loading a metamodel triggers an Error to be
 * thrown.</p>
 *
 * <p>
 * Each entry is registered with an URI (Uniform Resource Identifier) which is
 * used by applications to refer to a particular model. Entries may
 * additionally be registered against aliased URIs.
 * </p>
 *
 * <p>
 * Obtain a <code>MetaModelHandle</code> by calling <code>createHandle</code>
 * or <code>getHandle</code>. This <code>MetaModelHandle</code> may be held
 * persistently; the models are not loaded until
 * {@link MetaModelHandle#getModel} is called.</p>
 */
public final class MetaModelManager
{

    /**
     * Any value of the verify property selects FullVerifier; only an absent property gives the
     * plain Verifier. The instance is built during class initialisation, so
     * Internationaliser.getInstance is called then.
     */
    private static final MetaModelManager INSTANCE = new MetaModelManager(
        System.getProperty("oracle.bm.meta.MetaModelManager.verify") == null
            ? new Verifier() : new FullVerifier(), Internationaliser.getInstance());

    private final Verifier m_verifier;
    private final Internationaliser m_internationaliser;
    private boolean m_canRegister;
    private ArrayList m_cmofxmis;
    private ArrayList m_models;
    private HashMap m_handles;
    private int m_uniqueIdSequence;

    void initFields()
    {
        m_canRegister = true;
        m_cmofxmis = new ArrayList();
        m_models = new ArrayList();
        m_handles = new HashMap();
    } // initFields

    private MetaModelManager(
        Verifier verifier,
        Internationaliser internationaliser)
    {
        super();
        initFields();
        m_verifier = verifier;
        m_internationaliser = internationaliser;
    } // MetaModelManager

    /**
     * Return the internationaliser which provides UI labels.
     * @return the internationaliser
     */
    public Internationaliser getInternationaliser()
    {
        return m_internationaliser;
    } // getInternationaliser

    /**
     * Return the metamodel associated with the name.
     * @param modelName the fully qualified name identifying the
     * model of interest
     * @param version the version associated with the model; it is
     * currently ignored
     * @return the model, or <code>null</code> if it cannot be found
     */
    public MetaModel getModel(String modelName, String version)
    {
        return getModel(modelName);
    } // getModel

    /**
     * Return the metamodel associated with the name.
     * @param modelName the fully qualified name identifying the
     * model of interest
     * @return the model, or <code>null</code> if it cannot be found
     */
    public MetaModel getModel(String modelName)
    {
        // Loading first means the handle lookup also sees URIs added during loading, including
        // each document's own name.
        loadModels();
        MetaModelHandle handle = getHandle(modelName);
        return handle == null ? null : handle.getModel();
    } // getModel

    /**
     * Test whether metamodels can still be registered.
     * @return <code>true</code> iff metamodels can still be registered
     */
    public synchronized boolean canRegister()
    {
        return m_canRegister;
    } // canRegister

    /**
     * Return a copy of the list of models contained by the manager,
     * loading the registered models first if necessary.
     *
     * @return a copy of the <code>ArrayList</code> of models
     */
    ArrayList getModels()
    {
        // Changing the copy does not change the manager's list. Index 0 holds the last registered
        // model.
        loadModels();
        return (ArrayList) m_models.clone();
    } // getModels

    /**
     * Returns the current value and then increments it, so ids run 0, 1, 2 and so on from the
     * default of 0.
     */
    int createUniqueId()
    {
        return m_uniqueIdSequence++;
    } // createUniqueId

    /**
     * Register an XMI metamodel file to be loaded later. Registration is
     * not possible once the models have been loaded.
     *
     * @param url
     *          the location of the XMI metamodel file
     * @return a <code>CMOFXMI</code>, a packaged model source document, which
     *         may be used to register alias URIs for the model
     */
    public synchronized CMOFXMI registerXMI(
        URL url)
    {
        if (null == url)
            throw new IllegalArgumentException("Missing URL");

        // Once loading has begun, registering throws; addURI is not checked this way.
        if (!m_canRegister)
            throw new IllegalStateException(
                "Metamodels cannot be registered after loading has occurred");

        CMOFXMI result = new CMOFXMI(url);
        m_cmofxmis.add(result);
        return result;
    } // registerXMI

    /**
     * @deprecated use {@link #registerXMI(URL)}
     */
    public CMOFXMI registerModel(
        URL url)
    {
        return registerXMI(url);
    } // registerModel

    private synchronized void loadModels()
    {
        // Runs at most once: the finally block clears m_cmofxmis even when loading fails, so any
        // later call returns at once.
        if (null == m_cmofxmis)
            return;

        // Registration closes before reading, so no file can be added while models load.
        registrationFinished();

        int cmofxmiCount = m_cmofxmis.size();
        m_models = new ArrayList(cmofxmiCount);
        // This is now the last index. The loops below count down to 0 and do nothing when nothing
        // was registered.
        --cmofxmiCount;
        try
        {
            XMIReader xmiReader = new XMIReader();
            xmiReader.registerFactory(new XMILoader());
            // The verifier resolves entities and receives parse errors. XML validation is on only
            // when it should verify.
            xmiReader.setEntityResolver(m_verifier);
            xmiReader.setErrorHandler(m_verifier);
            xmiReader.setLogUnsupported(true);
            xmiReader.setValidation(m_verifier.shouldVerify());

            XMIDocumentSet documentSet = new XMIDocumentSet();
            // Walking registrations backwards puts the last registered model at index 0 of
            // m_models.
            for (int i = cmofxmiCount; i >= 0; --i)
            {
                CMOFXMI cmofxmi = (CMOFXMI) m_cmofxmis.get(i);
                XMIDocument document = cmofxmi.load(xmiReader);
                documentSet.addDocument(document);

                // load has just built this document's model, so m_models stays paired with the
                // registrations.
                m_models.add(cmofxmi.m_model);
            } // for

            // References between documents can only be resolved once every document has been read.
            documentSet.resolveReferences();

            // Counting down over m_models processes models in registration order. Inheritance is
            // completed for every model before any references are initialised.
            for (int i = cmofxmiCount; i >= 0; --i)
            {
                MetaModel model = (MetaModel) m_models.get(i);
                Iterator elements = model.getElements().iterator();
                while (elements.hasNext())
                {
                    MetaElement element = (MetaElement) elements.next();
                    try
                    {
                        element.inheritProperties();
                    } // try
                    catch (MetaElement.CycleFoundException x)
                    {
                        // A cycle is reported, and loading continues with the next element.
                        m_verifier.report(x);
                    } // catch
                } // elements
            } // for

            for (int i = cmofxmiCount; i >= 0; --i)
            {
                MetaModel model = (MetaModel) m_models.get(i);
                Iterator elements = model.getElements().iterator();
                while (elements.hasNext())
                {
                    MetaElement element = (MetaElement) elements.next();
                    element.initialiseReferences();
                } // elements
            } // for

            // Verification sees all models after their references are initialised; a failure is
            // raised as an error.
            if (!m_verifier.verify(m_models))
                throw new MalformedMetamodelError("Errors during verification");
        } // try
        catch (Exception x)
        {
            // Any exception thrown while loading is wrapped in MalformedMetamodelError with no
            // location.
            throw new MalformedMetamodelError(null, x);
        } // catch
        finally
        {
            m_cmofxmis = null;
        } // finally
        // Runs only when loading succeeded, since a failure has already thrown.
        for (int i = cmofxmiCount; i >= 0; --i)
        {
            MetaModel model = (MetaModel) m_models.get(i);

            m_internationaliser.setNls(model);
        } // for
    } // loadModels

    synchronized void registrationFinished()
    {
        m_canRegister = false;
    } // registrationFinished

    /**
     * Returns the metamodel handle registered for the named metamodel. This
     * handle is then used to evaluate the metamodel when required.
     *
     * @param modelName
     *          the fully qualified name of the required metamodel
     * @param version
     *          the version of the required metamodel; it is currently ignored
     * @return the metamodel handle to locate the required metamodel when it is
     *         evaluated, or <code>null</code> if no handle is registered for
     *         the name
     */
    public MetaModelHandle createHandle(String modelName, String version)
    {
        // version is ignored. This only looks up an existing handle and never creates one.
        return getHandle(modelName);
    } // createHandle

    /**
     * Returns the metamodel handle registered for the named metamodel. This
     * handle is then used to evaluate the metamodel when required.
     * <p>
     * Handles are unique: for a given fully qualified name, the same handle will
     * be returned.
     * </p>
     *
     * @param modelName
     *          the fully qualified name of the required metamodel
     * @return the metamodel handle to locate the required metamodel when it is
     *         evaluated, or <code>null</code> if no handle is registered for
     *         the name
     */
    public synchronized MetaModelHandle getHandle(String modelName)
    {
        // Returns null for URIs never added through addURI.
        return (MetaModelHandle) m_handles.get(modelName);
    } // getHandle

    /**
     * Return the sole instance of the metamodel manager.
     * @return the instance
    */
    public static final MetaModelManager getInstance()
    {
        return INSTANCE;
    } // getInstance

    /**
     * A registered metamodel source document and the URIs under which
     * its model is known.
     */
    public final class CMOFXMI
    {
        private final URL m_location;

        private MetaModel m_model;
        private ArrayList m_uris;

        void initFields()
        {
            m_model = null;
            m_uris = new ArrayList();
        } // initFields

        CMOFXMI(URL location)
        {
            super();
            initFields();
            m_location = location;
        } // CMOFXMI

        MetaModel getModel(
            String modelName)
        {
            // Triggers loading of all registered models, not just this one; the name is not used.
            loadModels();
            return m_model;
        } // getModel

        /**
         * Both arguments are required. A URI may be held by only one handle across all documents.
         */
        public MetaModelHandle addURI(
            String uri,
            String modelName)
        {
            if (null == uri)
                throw new IllegalArgumentException("URI missing");

            if (null == modelName)
                throw new IllegalArgumentException("Metamodel missing");

            // Locks the manager, which also guards m_handles.
            synchronized (MetaModelManager.this)
            {
                if (m_handles.containsKey(uri))
                    throw new IllegalStateException(uri + " already registered");

                m_uris.add(uri);

                CMOFMetaModelHandle result = new CMOFMetaModelHandle(
                    uri,
                    modelName,
                    this);
                m_handles.put(uri, result);

                return result;
            } // synchronized
        } // addURI

        XMIDocument load(
            XMIReader xmiReader)
        {
            BufferedInputStream in = null;
            try
            {
                in = new BufferedInputStream(URLFileSystem.openInputStream(m_location));
                InputSource input = new InputSource(in);
                // The system id lets relative references in the file resolve against its location.
                input.setSystemId(m_location.toString());

                XMIDocument document = xmiReader.read(input);

                String name = document.getName();
                // The document's own name is registered as a URI unless it was already added. This
                // throws if another document holds that name.
                if (name != null && !m_uris.contains(name))
                    addURI(name, name);
                // The document receives all its URIs before the model is built from it.
                for (int i = m_uris.size() - 1; i >= 0; --i)
                    document.addURI((String) m_uris.get(i));

                m_model = new MetaModel(MetaModelManager.this, document);

                return document;
            } // try
            catch (RuntimeException x)
            {
                // Runtime exceptions pass through unchanged and unreported. Only checked
                // exceptions are reported and wrapped with the location.
                throw x;
            } // catch
            catch (Exception x)
            {
                m_verifier.report(x);
                throw new MalformedMetamodelError(m_location.toString(), x);
            } // catch
            finally
            {
                if (in != null)
                {
                    try
                    {
                        in.close();
                    } // try
                    catch (IOException x)
                    {
                        // A failure to close is reported but never thrown, so it cannot replace
                        // the result or an earlier exception.
                        m_verifier.report(x);
                    } // catch
                } // if
            } // finally
        } // load

    } // CMOFXMI

    /**
     * Handle to the model of one CMOFXMI. The model is fetched, and all models are loaded, only
     * when getModel is called.
     */
    private class CMOFMetaModelHandle
        implements MetaModelHandle
    {
        private final String m_uri;
        private final String m_modelName;
        private final CMOFXMI m_cmofxmi;

        CMOFMetaModelHandle(
            String uri,
            String modelName,
            CMOFXMI cmofxmi)
        {
            super();
            m_uri = uri;
            m_modelName = modelName;
            m_cmofxmi = cmofxmi;
        } // CMOFMetaModelHandle

        public MetaModel getModel()
        {
            return m_cmofxmi.getModel(m_modelName);
        } // getModel

        /**
         * Equal when the model name matches and the same document is referenced. The URI is
         * ignored, so handles for two URIs with the same model name compare equal.
         */
        public boolean equals(
            Object object)
        {
            if (this == object)
                return true;

            if (object instanceof CMOFMetaModelHandle)
            {
                CMOFMetaModelHandle other = (CMOFMetaModelHandle) object;
                return m_modelName.equals(other.m_modelName) && (m_cmofxmi == other.m_cmofxmi);
            } // if
            else
            {
                return false;
            } // else
        } // equals

        /**
         * Uses only the model name, which agrees with equals.
         */
        public int hashCode()
        {
            return m_modelName.hashCode();
        } // hashCode

    } // CMOFMetaModelHandle

} // MetaModelManager

/*
 * Builds a fixed-size dialog where the user picks an output file for an HTML report and ticks
 * which report sections to include. The Seleccionar button runs a file chooser limited by the
 * nested Filtro. It stores the chosen name and path, appends ".htm" when the name has no dot, and
 * shows the path in a read-only field. Aceptar closes the dialog only once a path exists and
 * records that in ready; Cancelar and the window close button leave ready false. Once the dialog
 * has closed, the caller reads the outcome through showGenerarInforme and the getters, which read
 * the checkbox states directly.
 */
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

public class GenerarInforme extends JDialog {
    private JButton aceptar;
    private JButton cancelar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JTextField mArchivo;
    private JCheckBox mAutor;
    private JCheckBox mComentarios;
    private JCheckBox mDescripcion;
    private JCheckBox mFecha;
    private JCheckBox mPortada;
    private JCheckBox mSecuencia;
    private JCheckBox mTeoria;
    private JCheckBox mTitulo;
    private JButton seleccionar;
    private JButton todos;
    /**
     * Full path and bare file name of the report. Both start as empty strings and change only when
     * the chooser is approved, so an empty path means nothing has been picked yet.
     */
    private String mRutaArchivo;
    private String mNombreArchivo;
    /**
     * Set true only by Aceptar when a path is present; the caller reads it through
     * showGenerarInforme after the dialog closes.
     */
    private boolean ready;
    
    public GenerarInforme (Frame owner, boolean modal) {
        super (owner, "Generar Informe", modal);
        initComponents ();
        // Called after initComponents, so it replaces whatever size the final pack() computed.
        // This gives a fixed 380x410 window, which the absolute bounds below are laid out for.
        setSize (380, 410);
        setResizable (false);
        ready = false;
        mNombreArchivo = new String ();
        mRutaArchivo = new String ();
        }
    
    private void initComponents () {
        jLabel1 = new JLabel ();
        jLabel2 = new JLabel ();
        seleccionar = new JButton ();
        todos = new JButton ();
        aceptar = new JButton ();
        cancelar = new JButton ();
        mArchivo = new JTextField ();
        mPortada = new JCheckBox ();
        mTitulo = new JCheckBox ();
        mAutor = new JCheckBox ();
        mFecha = new JCheckBox ();
        mDescripcion = new JCheckBox ();
        mSecuencia = new JCheckBox ();
        mComentarios = new JCheckBox ();
        mTeoria = new JCheckBox ();
        jSeparator1 = new JSeparator ();
        jSeparator2 = new JSeparator ();
        jSeparator3 = new JSeparator ();
        jSeparator4 = new JSeparator ();
        jSeparator5 = new JSeparator ();
        jSeparator6 = new JSeparator ();
        jSeparator7 = new JSeparator ();
        jSeparator8 = new JSeparator ();
        jSeparator9 = new JSeparator ();
        jSeparator10 = new JSeparator ();

        // With no layout manager, each component is placed only by its setBounds call; a component
        // added without bounds stays zero-sized and cannot be seen.
        getContentPane ().setLayout (null);

        // Closing from the title bar disposes the dialog without running cancelarActionPerformed,
        // so ready keeps its current value.
        setDefaultCloseOperation (DISPOSE_ON_CLOSE);
        jLabel1.setText ("ARCHIVO");
        getContentPane ().add (jLabel1);
        jLabel1.setBounds (50, 10, 90, 15);

        jLabel2.setText ("FORMATO DEL INFORME");
        getContentPane ().add (jLabel2);
        jLabel2.setBounds (50, 100, 170, 15);

        seleccionar.setText ("Seleccionar");
        seleccionar.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                seleccionarActionPerformed (evt);
                }
            }
        );

        getContentPane ().add (seleccionar);
        seleccionar.setBounds (240, 40, 110, 23);

        todos.setText ("Incluir Todos");
        todos.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                todosActionPerformed (evt);
                }
            }
        );

        getContentPane ().add (todos);
        todos.setBounds (240, 120, 110, 23);

        aceptar.setText ("Aceptar");
        aceptar.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                aceptarActionPerformed (evt);
                }
            }
        );

        getContentPane ().add (aceptar);
        aceptar.setBounds (70, 340, 100, 23);

        cancelar.setText ("Cancelar");
        cancelar.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                cancelarActionPerformed (evt);
                }
            }
        );

        getContentPane ().add (cancelar);
        cancelar.setBounds (220, 340, 100, 23);

        // The field is read-only, so the path can only come from the chooser, which keeps the
        // shown text equal to mRutaArchivo, including any appended extension.
        mArchivo.setEditable (false);
        getContentPane ().add (mArchivo);
        mArchivo.setBounds (20, 40, 190, 20);

        // Cover option. Its listener enables or disables the three boxes indented below it at x=50
        // (title, author and date).
        mPortada.setSelected (true);
        mPortada.setText ("Incluir Portada");
        mPortada.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                mPortadaActionPerformed (evt);
                }
            }
        );

        getContentPane ().add (mPortada);
        mPortada.setBounds (20, 120, 130, 23);

        mTitulo.setSelected (true);
        mTitulo.setText ("Incluir Título");
        getContentPane ().add (mTitulo);
        mTitulo.setBounds (50, 140, 110, 23);

        mAutor.setSelected (true);
        mAutor.setText ("Incluir Autor");
        getContentPane ().add (mAutor);
        mAutor.setBounds (50, 160, 100, 23);

        mFecha.setSelected (true);
        mFecha.setText ("Incluir Fecha");
        getContentPane ().add (mFecha);
        mFecha.setBounds (50, 180, 130, 23);

        mDescripcion.setSelected (true);
        mDescripcion.setText ("Incluir Descripción");
        getContentPane ().add (mDescripcion);
        mDescripcion.setBounds (20, 210, 150, 23);

        mSecuencia.setSelected (true);
        mSecuencia.setText ("Incluir Secuencia de Diagramas");
        getContentPane ().add (mSecuencia);
        mSecuencia.setBounds (20, 240, 230, 23);

        // Comments and Beta graphics information start unselected; every other section box starts
        // selected.
        mComentarios.setText ("Incluir los Comentarios de los Diagramas");
        getContentPane ().add (mComentarios);
        mComentarios.setBounds (20, 270, 280, 23);

        mTeoria.setText ("Incluir información sobre los Gráficos Beta");
        getContentPane ().add (mTeoria);
        mTeoria.setBounds (20, 300, 270, 23);
        // The separators draw two frames. Pieces at y=20 and y=80, with verticals at x=10 and
        // x=360, box the file row and leave a gap for the ARCHIVO label. Pieces at y=110 and y=330
        // box the format options and leave a gap for their label.
        getContentPane ().add (jSeparator1);
        jSeparator1.setBounds (110, 20, 250, 10);
        getContentPane ().add (jSeparator2);
        jSeparator2.setBounds (190, 110, 170, 10);
        getContentPane ().add (jSeparator3);
        jSeparator3.setBounds (10, 80, 350, 10);
        getContentPane ().add (jSeparator4);
        jSeparator4.setBounds (10, 330, 350, 10);
        getContentPane ().add (jSeparator5);
        jSeparator5.setBounds (10, 20, 40, 10);
        getContentPane ().add (jSeparator6);
        jSeparator6.setBounds (10, 110, 40, 10);

        jSeparator7.setOrientation (SwingConstants.VERTICAL);
        getContentPane ().add (jSeparator7);
        jSeparator7.setBounds (360, 20, 10, 60);

        jSeparator8.setOrientation (SwingConstants.VERTICAL);
        getContentPane ().add (jSeparator8);
        jSeparator8.setBounds (10, 20, 10, 60);

        jSeparator9.setOrientation (SwingConstants.VERTICAL);
        getContentPane ().add (jSeparator9);
        jSeparator9.setBounds (360, 110, 10, 220);

        jSeparator10.setOrientation (SwingConstants.VERTICAL);
        getContentPane ().add (jSeparator10);
        jSeparator10.setBounds (10, 110, 10, 220);

        pack ();
        }
    
    /**
     * Opens a chooser limited to the Filtro view. On approval it takes the name and path from the
     * selected file and adds ".htm" to both when the name contains no dot. Example: "informe"
     * becomes "informe.htm", with path "/docs/informe.htm". "informe.v2" is kept as it is, because
     * any dot counts. Cancelling the chooser leaves the previous name and path in place.
     */
    private void seleccionarActionPerformed (ActionEvent evt) {
        JFileChooser chooser = new JFileChooser ();
        
        chooser.setDialogTitle ("Seleccionar nombre del Informe");
	chooser.setFileFilter (new Filtro ());
        // Removes the All Files choice, so Filtro is the only filter offered.
        chooser.setAcceptAllFileFilterUsed (false);
        if (chooser.showDialog(this, "Aceptar") == JFileChooser.APPROVE_OPTION) {
            mNombreArchivo = chooser.getSelectedFile().getName();
            mRutaArchivo = chooser.getSelectedFile().getPath();
            boolean tieneExtension = false;
    	    for (int indice = 0; indice < mNombreArchivo.length(); indice++)
                if (mNombreArchivo.charAt(indice) == '.')
                    tieneExtension = true;
            if (!tieneExtension) {
                mNombreArchivo = mNombreArchivo + ".htm";
                mRutaArchivo = mRutaArchivo + ".htm";
                }
            mArchivo.setText (mRutaArchivo);
        }
        
        
        setEnabled (true);
        }
    
    private void cancelarActionPerformed (java.awt.event.ActionEvent evt) {
        ready = false;
        dispose ();
        }
    
    /**
     * Refuses to close while no file has been chosen: it shows a warning and leaves the dialog
     * open. Otherwise it marks the result as accepted before disposing, so showGenerarInforme
     * returns 1 afterwards.
     */
    private void aceptarActionPerformed (java.awt.event.ActionEvent evt) {
        if (mRutaArchivo.length () == 0) {
            JOptionPane.showMessageDialog (this, "Debe seleccionar el archivo donde se generará el informe", "Fallo en la Generación del Informe", 
            JOptionPane.WARNING_MESSAGE);
            setEnabled (true);
            }
        else {
            ready = true;
            dispose ();
            }
        }
    
    /**
     * Only enables or disables the title, author and date boxes and keeps their checked state. The
     * getters hide that state by also checking the cover box.
     */
    private void mPortadaActionPerformed(ActionEvent evt){
        if(!mPortada.isSelected()){
            mTitulo.setEnabled(false);
            mAutor.setEnabled(false);
            mFecha.setEnabled(false);
            }
        else{
            mTitulo.setEnabled(true);
            mAutor.setEnabled(true);
            mFecha.setEnabled(true);
            }
        }
    
    /**
     * setSelected fires no ActionEvent, so the cover handler is called by hand. This re-enables
     * the title, author and date boxes, which may have been disabled.
     */
    private void todosActionPerformed(ActionEvent evt){
        mPortada.setSelected(true);
        mPortadaActionPerformed(evt);
        mTitulo.setSelected(true);
        mAutor.setSelected(true);
        mFecha.setSelected(true);
        mDescripcion.setSelected(true);
        mSecuencia.setSelected(true);
        mComentarios.setSelected(true);
        mTeoria.setSelected(true);
        }
    
    /**
     * Does not show the dialog. After the dialog has closed, it returns 1 if Aceptar succeeded and
     * 2 for Cancelar or a window close.
     */
    public int showGenerarInforme () {
        if (ready)
            return 1;
        return 2;
        }
    
    public boolean getPortada () {
        if (mPortada.isSelected ())
            return true;
        return false;
        }
    
    /**
     * Title, author and date are reported only when the cover is also selected, because unticking
     * the cover just disables these boxes without clearing them.
     */
    public boolean getTitulo () {
        if (!mPortada.isSelected ())
            return false;
        if (mTitulo.isSelected ())
            return true;
        return false;
        }

    /**
     * Same cover rule as getTitulo.
     */
    public boolean getAutor () {
        if (!mPortada.isSelected ())
            return false;
        if (mAutor.isSelected ())
            return true;
        return false;
        }

    /**
     * Same cover rule as getTitulo.
     */
    public boolean getFecha () {
        if (!mPortada.isSelected ())
            return false;
        if (mFecha.isSelected ())
            return true;
        return false;
        }

    public boolean getDescripcion () {
        if (mDescripcion.isSelected ())
            return true;
        return false;
        }
    
    public boolean getSecuencia () {
        if (mSecuencia.isSelected ())
            return true;
        return false;
        }
    
    public boolean getComentarios () {
        if (mComentarios.isSelected ())
            return true;
        return false;
        }
    
    public boolean getTeoria () {
        if (mTeoria.isSelected ())
            return true;
        return false;
        }
    
    /**
     * Returns the name from the last approved chooser, including any appended ".htm"; it is an
     * empty string if nothing was chosen.
     */
    public String getNombre () {
        return mNombreArchivo;
        }
    
    public String getRuta () {
        return mRutaArchivo;
        }
    
    /**
     * Chooser filter that lists folders, so the user can move through them, plus files whose
     * extension is htm in any letter case.
     */
    static class Filtro extends FileFilter {
        /**
         * ext holds the last extension accepted and stays "desconocida" until a file passes; dp is
         * the only extension accepted.
         */
        String ext;
        String dp;
	    
        public Filtro () {
            ext = "desconocida";
            dp = new String ("htm");
            }
	        
        public boolean accept(File f) {
            if (f == null)
                return false;
            if (f.isDirectory())
                return true;
            String extension = null;
            String s = f.getName ();
            // The dot must be neither the first nor the last character, so ".htm" and "informe."
            // are rejected. "Informe.HTM" gives "htm" after lowercasing and is accepted.
            int i = s.lastIndexOf('.');
            if (i > 0 &&  i < s.length() - 1) {
                extension = s.substring(i+1).toLowerCase();
                if (dp.equals (extension)){
                    ext = extension;
                    return true;
                    }
                }
            return false;
            }
	        
        public String getDescription() {
            return "Documento HTML (*.htm)";
            }
        
        /**
         * Returns ext, which changes each time accept passes a file while the chooser lists a
         * folder.
         */
        public String getExtension() {
            return ext;
            }
        }
    }

/*
 * Builds and drives the main window: a Swing frame whose menus, toolbar and rule bar turn each
 * user action into one call on the PeirceApp controller held in miApp. The frame moves between two
 * states. The idle state shows a presentation screen, the initial menu, and a toolbar with Guardar
 * and Imprimir disabled. The exercise state shows the navigator, the status bar, the desktop pane,
 * the full menu, and Guardar and Imprimir enabled. Each state has its own method pairs:
 * finalizarPresentacion and iniciarPresentacion, cargarMenuEjercicio and cargarMenuInicial, and
 * the two cargarBarraHerramientas methods. Inner listener classes read miApp and the panel fields
 * only when they fire, so they share the frame's state and hold none of their own.
 */
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Owns every component field below; initComponents creates them once, and later they are only
 * moved between containers, shown, hidden, enabled or disabled. The menu bar and the presentation
 * screen are the exceptions, since they are built anew on each call.
 */
public class MainFrame extends JFrame {
	private JToolBar barraHerramientas;
	/**
	 * Vertical bar of rule buttons on the west side of panel; cargarBarraReglas fills it and hides
	 * it until habilitarBarraReglas is called.
	 */
	private JToolBar barraReglas;
	private JPanel panel;
	private JPanel panelBarraEstado;
	private JPanel panelBarraHerramientas;
	private JPanel panelCentro;
	/**
	 * Desktop pane in the centre of panel, handed out by getPanelInterno; nothing in this class
	 * adds to it.
	 */
	private JDesktopPane panelInterno;
	/**
	 * Holds the exercise navigator while an exercise is open; it has a null layout, so an added
	 * component is drawn at its own bounds and never resized by this panel.
	 */
	private JPanel panelNavegador;
	private JSeparator separador1;
	private JSeparator separador2;
	private JSeparator separador3;
	private JLabel textEstado;

	/**
	 * Same object as MainFrame.this; the Acerca listener uses it as the owner and anchor of its
	 * dialog.
	 */
	private MainFrame puntero; // Puntero a sí mismo.
	/**
	 * Assigned last in the constructor and read only when a listener fires or the navigator is
	 * requested, never during construction.
	 */
	private PeirceApp miApp;// Puntero al controlador principal.

	/**
	 * Popup menus for the A and B variants of rules 1 and 2; cargarBarraReglas builds them once,
	 * and Regla1Action and Regla2Action show them.
	 */
	private JPopupMenu menuR1;
	private JPopupMenu menuR2;

	/**
	 * Constructor principal para esta clase.
	 * 
	 * @param app controlador principal de la aplicación.
	 */
	public MainFrame(PeirceApp app) {
		super("DBPeirce");

		// Must run first: every step below reads or rearranges the panels and toolbars it creates,
		// and would hit null fields otherwise.
		initComponents();

		// Indicamos que el cierre lo trataremos nosotros. 
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		// Starts in the idle state: the presentation screen replaces the centre contents just laid
		// out, while the exercise components stay in their fields for finalizarPresentacion.
		iniciarPresentacion();

		// The check boxes in this menu copy the panels' current visibility, which is still the
		// JComponent default of visible here, so both start ticked.
		this.cargarMenuInicial();

		// Buttons are added in a fixed order that cargarBarraHerramientasEjercicio and
		// cargarBarraHerramientasInicial later rely on by index.
		this.iniciarBarraHerramientasInicial();

		this.cargarBarraReglas();

		// None of the steps above call through miApp, so assigning these references last does not
		// affect construction.
		puntero = this;
		miApp = app;
	}

	/**
	 *  This method is called from within the constructor to
	 *  initialize the form.
	 */
	private void initComponents() {
		// Creates every component first, then configures and nests them. The content pane holds
		// panelBarraHerramientas at NORTH and panelCentro at CENTER. panelCentro holds
		// panelNavegador (WEST), panelBarraEstado (SOUTH) and panel (CENTER). panel holds
		// barraReglas (WEST) and panelInterno (CENTER).
		panelBarraHerramientas = new JPanel();
		separador1 = new JSeparator();
		barraHerramientas = new JToolBar();
		separador2 = new JSeparator();
		panelCentro = new JPanel();
		panelNavegador = new JPanel();
		panelBarraEstado = new JPanel();
		separador3 = new JSeparator();
		textEstado = new JLabel();
		panel = new JPanel();
		barraReglas = new JToolBar();
		panelInterno = new JDesktopPane();

		// Because the constructor sets DO_NOTHING_ON_CLOSE, the close button only triggers this
		// listener; the window does not close by itself, so exiting is left to the controller's
		// salirAplicacion.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		// Null layout: each child keeps the fixed pixel bounds set below, whatever the frame
		// width.
		panelBarraHerramientas.setLayout(null);

		panelBarraHerramientas.setDoubleBuffered(false);
		panelBarraHerramientas.setMaximumSize(new java.awt.Dimension(32767,
				35));
		// BorderLayout gives a NORTH component its preferred height, so this strip stays 35 pixels
		// tall, enough for the 30-pixel toolbar plus the lower separator.
		panelBarraHerramientas.setPreferredSize(new java.awt.Dimension(800, 35));
		panelBarraHerramientas.setVerifyInputWhenFocusTarget(false);
		separador1.setMaximumSize(new java.awt.Dimension(32767, 10));
		panelBarraHerramientas.add(separador1);
		// Both separador1 and the toolbar start at y 0; the 1070-pixel width lets the line run
		// past the 810-pixel toolbar.
		separador1.setBounds(0, 0, 1070, 10);

		barraHerramientas.setFloatable(false);
		panelBarraHerramientas.add(barraHerramientas);
		// Not floatable, so the toolbar stays at these bounds and cannot be dragged out of the
		// strip.
		barraHerramientas.setBounds(0, 0, 810, 30);

		separador2.setMaximumSize(new java.awt.Dimension(32767, 10));
		panelBarraHerramientas.add(separador2);
		// Placed at y 30, just under the 30-pixel toolbar; this is the separator
		// iniciarPresentacion removes and finalizarPresentacion puts back.
		separador2.setBounds(0, 30, 1070, 10);

		getContentPane().add(panelBarraHerramientas, java.awt.BorderLayout.NORTH);

		panelCentro.setLayout(new java.awt.BorderLayout());

		panelNavegador.setLayout(null);

		panelNavegador.setMaximumSize(new java.awt.Dimension(260, 460));
		panelNavegador.setMinimumSize(new java.awt.Dimension(80, 80));
		// BorderLayout.WEST uses only the preferred width, so the navigator column is 260 pixels
		// wide; BorderLayout does not consult the maximum and minimum sizes.
		panelNavegador.setPreferredSize(new java.awt.Dimension(260, 480));
		panelNavegador.setRequestFocusEnabled(false);
		panelCentro.add(panelNavegador, java.awt.BorderLayout.WEST);

		panelBarraEstado.setLayout(null);

		panelBarraEstado.setMaximumSize(new java.awt.Dimension(32767, 30));
		panelBarraEstado.setPreferredSize(new java.awt.Dimension(800, 30));
		separador3.setMaximumSize(new java.awt.Dimension(32767, 10));
		panelBarraEstado.add(separador3);
		// Status-bar children also use fixed bounds: a separator at y 2 and the 20-pixel label at
		// y 10 fit inside the 30-pixel preferred height.
		separador3.setBounds(0, 2, 1080, 10);

		// Style 0 is Font.PLAIN and 11 is the point size.
		textEstado.setFont(new java.awt.Font("Arial", 0, 11));
		textEstado
				.setText("Para obtener Ayuda, haga clic en Temas de Ayuda en el menú Ayuda.");
		panelBarraEstado.add(textEstado);
		textEstado.setBounds(0, 10, 810, 20);

		panelCentro.add(panelBarraEstado, java.awt.BorderLayout.SOUTH);

		panel.setLayout(new java.awt.BorderLayout());

		panel.setPreferredSize(new java.awt.Dimension(500, 460));
		barraReglas.setFloatable(false);
		// Vertical orientation stacks the rule buttons top to bottom; the popup offsets in
		// Regla1Action and Regla2Action are given in the coordinates of panel, which holds this
		// bar.
		barraReglas.setOrientation(javax.swing.SwingConstants.VERTICAL);
		barraReglas.setMaximumSize(new java.awt.Dimension(2, 32767));
		barraReglas.setRequestFocusEnabled(false);
		panel.add(barraReglas, java.awt.BorderLayout.WEST);

		panelInterno.setBackground(new java.awt.Color(153, 153, 153));
		panelInterno.setPreferredSize(new java.awt.Dimension(498, 480));
		panel.add(panelInterno, java.awt.BorderLayout.CENTER);

		panelCentro.add(panel, java.awt.BorderLayout.CENTER);

		getContentPane().add(panelCentro, java.awt.BorderLayout.CENTER);

		// Sizes the frame from the preferred sizes set above, before iniciarPresentacion swaps the
		// centre contents.
		pack();
	}

	/**
	 *  Inicia la presentación que se genera cuando el programa está en reposo.
	 */
	public void iniciarPresentacion() {
		// removeAll detaches the navigator, status bar and panel from panelCentro, but the fields
		// still refer to them, so finalizarPresentacion can put the same objects back with their
		// contents intact.
		panelCentro.removeAll();
		panelBarraHerramientas.remove(separador2);

		// Added without a constraint, which BorderLayout treats as CENTER; each call creates a new
		// PantallaPresentacion.
		panelCentro.add(new PantallaPresentacion());
	}

	/**
	 *  Finaliza la presentación que se genera cuando el programa está en reposo.
	 */
	public void finalizarPresentacion() {
		// Drops the presentation screen and restores the layout built in initComponents;
		// separador2 returns as the same object, with the bounds it kept while detached.
		panelCentro.removeAll();
		panelBarraHerramientas.add(separador2);
		panelBarraHerramientas.repaint();

		// Constraints must match those in initComponents, because panelCentro keeps its
		// BorderLayout and places each child by them.
		panelCentro.add(panelNavegador, java.awt.BorderLayout.WEST);
		panelCentro.add(panelBarraEstado, java.awt.BorderLayout.SOUTH);
		panelCentro.add(panel, java.awt.BorderLayout.CENTER);
	}

	/**
	 *  Genera el menú para la situación inicial, antes de haber abierto o creado algún ejercicio.
	 */
	public void cargarMenuInicial() {
		/**
		 *  Menú.
		 */
		JMenuBar jMenuBar1 = new JMenuBar();

		/**
		 *  Elementos del menú.
		 */
		JMenu jMenuEjercicio = new JMenu("Ejercicio");
		// Each call builds a new menu bar with new listener objects; setJMenuBar at the end
		// replaces the previous bar, so listeners do not pile up across state changes.
		jMenuEjercicio.setMnemonic('E');
		jMenuBar1.add(jMenuEjercicio);

		JMenuItem jMenuItemNuevo = new JMenuItem("Nuevo...", 'N');
		// Ctrl+N and Ctrl+A fire these items through the frame's menu bar even while the menu is
		// closed.
		jMenuItemNuevo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
				InputEvent.CTRL_MASK));
		jMenuItemNuevo.addActionListener(new NewAction());
		jMenuItemNuevo.setToolTipText("nuevo");
		jMenuEjercicio.add(jMenuItemNuevo);

		JMenuItem jMenuItemAbrir = new JMenuItem("Abrir...", 'A');
		jMenuItemAbrir.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				InputEvent.CTRL_MASK));
		jMenuItemAbrir.addActionListener(new OpenAction());
		jMenuItemAbrir.setToolTipText("abrir");
		jMenuEjercicio.add(jMenuItemAbrir);

		jMenuEjercicio.addSeparator();

		// Salir has no accelerator and leads to the same controller call as closing the window
		// through exitForm.
		JMenuItem jMenuItemSalir = new JMenuItem("Salir");
		jMenuItemSalir.addActionListener(new ExitAction());
		jMenuItemSalir.setToolTipText("salir");
		jMenuEjercicio.add(jMenuItemSalir);

		JMenu jMenuVer = new JMenu("Ver");
		jMenuVer.setMnemonic('V');
		jMenuBar1.add(jMenuVer);

		JCheckBoxMenuItem jCheckBoxBHerramientas = new JCheckBoxMenuItem(
				"Barra de herramientas");
		// Ticked from the panel's current visibility, so a freshly built menu agrees with a bar
		// hidden under the previous menu; setSelected runs before addItemListener, so it fires no
		// ItemEvent.
		jCheckBoxBHerramientas.setSelected(panelBarraHerramientas.isVisible());
		jCheckBoxBHerramientas.addItemListener(new BarraHAction());
		jCheckBoxBHerramientas.setToolTipText("barra de herramientas");
		jMenuVer.add(jCheckBoxBHerramientas);

		JCheckBoxMenuItem jCheckBoxBEstado = new JCheckBoxMenuItem(
				"Barra de estado");
		jCheckBoxBEstado.setSelected(panelBarraEstado.isVisible());
		jCheckBoxBEstado.addItemListener(new BarraEAction());
		jCheckBoxBEstado.setToolTipText("barra de estado");
		jMenuVer.add(jCheckBoxBEstado);

		JMenu jMenuAyuda = new JMenu("Ayuda");
		// The 'A' mnemonic of Ayuda does not clash with the 'A' of the Abrir item, because an item
		// mnemonic applies only while its own menu is open.
		jMenuAyuda.setMnemonic('A');
		jMenuBar1.add(jMenuAyuda);

		JMenuItem jMenuItemAyuda = new JMenuItem("Temas de Ayuda");
		// Same AyudaAction class as the toolbar Ayuda button and the help item of the exercise
		// menu.
		jMenuItemAyuda.addActionListener(new AyudaAction());
		jMenuItemAyuda.setToolTipText("temas de ayuda");
		jMenuAyuda.add(jMenuItemAyuda);

		jMenuAyuda.addSeparator();

		JMenuItem jMenuItemAcerca = new JMenuItem("Acerca de DBPeice...");
		jMenuItemAcerca.addActionListener(new AcercaAction());
		jMenuItemAcerca.setToolTipText("acerca de DBPerce");
		jMenuAyuda.add(jMenuItemAcerca);

		// Se indica que es el menú que ha de mostrarse.
		setJMenuBar(jMenuBar1);
	}

	/**
	 *  Genera el menú para la situación nada más abrir o crear un ejercicio.
	 */
	public void cargarMenuEjercicio() {
		/**
		 *  Menú.
		 */
		JMenuBar jMenuBar1 = new JMenuBar();

		/**
		 *  Elementos del menú.
		 */
		JMenu jMenuEjercicio = new JMenu("Ejercicio");
		// Same pattern as cargarMenuInicial, but Nuevo is left out. It adds Cerrar, Guardar,
		// Guardar como, page setup and printing, plus the Diagrama and Opciones menus between Ver
		// and Ayuda.
		jMenuEjercicio.setMnemonic('E');
		jMenuBar1.add(jMenuEjercicio);

		// Unlike the initial menu, Abrir here has no mnemonic, but it keeps Ctrl+A.
		JMenuItem jMenuItemAbrir = new JMenuItem("Abrir");
		jMenuItemAbrir.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				InputEvent.CTRL_MASK));
		jMenuItemAbrir.addActionListener(new OpenAction());
		jMenuItemAbrir.setToolTipText("abrir");
		jMenuEjercicio.add(jMenuItemAbrir);

		JMenuItem jMenuItemCerrar = new JMenuItem("Cerrar");
		jMenuItemCerrar.addActionListener(new CloseAction());
		jMenuItemCerrar.setToolTipText("cerrar");
		jMenuEjercicio.add(jMenuItemCerrar);

		JMenuItem jMenuItemGuardar = new JMenuItem("Guardar...", 'G');
		// Ctrl+G triggers SaveAction, the same action as the toolbar Guardar button, which is
		// enabled in this state.
		jMenuItemGuardar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
				InputEvent.CTRL_MASK));
		jMenuItemGuardar.addActionListener(new SaveAction());
		jMenuItemGuardar.setToolTipText("guardar");
		jMenuEjercicio.add(jMenuItemGuardar);

		JMenuItem jMenuItemGuardarC = new JMenuItem("Guardar como...");
		jMenuItemGuardarC.addActionListener(new SaveAsAction());
		jMenuItemGuardarC.setToolTipText("guardar como");
		jMenuEjercicio.add(jMenuItemGuardarC);

		jMenuEjercicio.addSeparator();

		JMenuItem jMenuItemConf = new JMenuItem("Configurar página...");
		jMenuItemConf.addActionListener(new ConfPrintAction());
		jMenuItemConf.setToolTipText("configurar página");
		jMenuEjercicio.add(jMenuItemConf);

		JMenuItem jMenuItemImprimir = new JMenuItem("Imprimir...");
		jMenuItemImprimir.addActionListener(new PrintAction());
		jMenuItemImprimir.setToolTipText("imprimir");
		jMenuEjercicio.add(jMenuItemImprimir);

		jMenuEjercicio.addSeparator();

		JMenuItem jMenuItemSalir = new JMenuItem("Salir");
		jMenuItemSalir.addActionListener(new ExitAction());
		jMenuItemSalir.setToolTipText("salir");
		jMenuEjercicio.add(jMenuItemSalir);

		JMenu jMenuVer = new JMenu("Ver");
		jMenuVer.setMnemonic('V');
		jMenuBar1.add(jMenuVer);

		JCheckBoxMenuItem jCheckBoxBHerramientas = new JCheckBoxMenuItem(
				"Barra de herramientas");
		jCheckBoxBHerramientas.setSelected(panelBarraHerramientas.isVisible());
		jCheckBoxBHerramientas.addItemListener(new BarraHAction());
		jCheckBoxBHerramientas.setToolTipText("barra de herramientas");
		jMenuVer.add(jCheckBoxBHerramientas);

		JCheckBoxMenuItem jCheckBoxBEstado = new JCheckBoxMenuItem(
				"Barra de estado");
		jCheckBoxBEstado.setSelected(panelBarraEstado.isVisible());
		jCheckBoxBEstado.addItemListener(new BarraEAction());
		jCheckBoxBEstado.setToolTipText("barra de estado");
		jMenuVer.add(jCheckBoxBEstado);

		JMenu jMenuDiagrama = new JMenu("Diagrama");
		jMenuDiagrama.setMnemonic('D');
		jMenuBar1.add(jMenuDiagrama);

		JMenuItem jMenuItemPuntero = new JMenuItem("Puntero");
		jMenuItemPuntero.addActionListener(new PunteroAction());
		jMenuItemPuntero.setToolTipText("puntero");
		jMenuDiagrama.add(jMenuItemPuntero);

		jMenuDiagrama.addSeparator();

		// Rules 1 and 2 each open a submenu with variants A and B, matching the popups menuR1 and
		// menuR2 on the rule bar; rules 3 to 8 are single items.
		JMenu jMenuRegla1 = new JMenu("Regla 1");
		jMenuRegla1.setToolTipText("Regla 1. Área par");

		JMenuItem jMenuItemRegla1A = new JMenuItem("Regla 1 A");
		jMenuItemRegla1A.addActionListener(new Regla1AAction());
		jMenuItemRegla1A.setToolTipText("Regla 1 A. Eliminar");
		jMenuRegla1.add(jMenuItemRegla1A);

		JMenuItem jMenuItemRegla1B = new JMenuItem("Regla 1 B");
		jMenuItemRegla1B.addActionListener(new Regla1BAction());
		jMenuItemRegla1B.setToolTipText("Regla 1 B. Insertar línea, iterar");
		jMenuRegla1.add(jMenuItemRegla1B);

		jMenuDiagrama.add(jMenuRegla1);

		JMenu jMenuRegla2 = new JMenu("Regla 2");
		jMenuRegla2.setToolTipText("Regla 2. Área impar");

		JMenuItem jMenuItemRegla2A = new JMenuItem("Regla 2 A");
		jMenuItemRegla2A.addActionListener(new Regla2AAction());
		jMenuItemRegla2A.setToolTipText("Regla 2 A. Insertar");
		jMenuRegla2.add(jMenuItemRegla2A);

		JMenuItem jMenuItemRegla2B = new JMenuItem("Regla 2 B");
		jMenuItemRegla2B.addActionListener(new Regla2BAction());
		jMenuItemRegla2B.setToolTipText("Regla 2 B. Desiterar");
		jMenuRegla2.add(jMenuItemRegla2B);

		jMenuDiagrama.add(jMenuRegla2);

		JMenuItem jMenuItemRegla3 = new JMenuItem("Regla 3");
		jMenuItemRegla3.addActionListener(new Regla3Action());
		jMenuItemRegla3.setToolTipText("Regla 3. Extender línea de identidad");
		jMenuDiagrama.add(jMenuItemRegla3);

		JMenuItem jMenuItemRegla4 = new JMenuItem("Regla 4");
		jMenuItemRegla4.addActionListener(new Regla4Action());
		jMenuItemRegla4.setToolTipText("Regla 4. Contraer línea de identidad");
		jMenuDiagrama.add(jMenuItemRegla4);

		JMenuItem jMenuItemRegla5 = new JMenuItem("Regla 5");
		jMenuItemRegla5.addActionListener(new Regla5Action());
		jMenuItemRegla5.setToolTipText("Regla 5. Unir lineas de identidad");
		jMenuDiagrama.add(jMenuItemRegla5);

		JMenuItem jMenuItemRegla6 = new JMenuItem("Regla 6");
		jMenuItemRegla6.addActionListener(new Regla6Action());
		jMenuItemRegla6.setToolTipText("Regla 6. Romper línea de identidad");
		jMenuDiagrama.add(jMenuItemRegla6);

		JMenuItem jMenuItemRegla7 = new JMenuItem("Regla 7");
		jMenuItemRegla7.addActionListener(new Regla7Action());
		jMenuItemRegla7.setToolTipText("Regla 7. Doble corte");
		jMenuDiagrama.add(jMenuItemRegla7);

		JMenuItem jMenuItemRegla8 = new JMenuItem("Regla 8");
		jMenuItemRegla8.addActionListener(new Regla8Action());
		jMenuItemRegla8.setToolTipText("Regla 8. Ramificación línea de identidad");
		jMenuDiagrama.add(jMenuItemRegla8);

		JMenu jMenuOpciones = new JMenu("Opciones");
		jMenuOpciones.setMnemonic('O');
		jMenuBar1.add(jMenuOpciones);

		JMenuItem jMenuItemAp = new JMenuItem("Apariencia");
		jMenuItemAp.addActionListener(new AparienciaAction());
		jMenuItemAp.setToolTipText("apariencia");
		jMenuOpciones.add(jMenuItemAp);

		JMenuItem jMenuItemComentario = new JMenuItem("Comentario");
		jMenuItemComentario.addActionListener(new ComentarioAction());
		jMenuItemComentario.setToolTipText("comentario");
		jMenuOpciones.add(jMenuItemComentario);

		JMenuItem jMenuItemElimDiagramas = new JMenuItem("Eliminar diagramas");
		jMenuItemElimDiagramas.addActionListener(new EliminarDAction());
		jMenuItemElimDiagramas.setToolTipText("eliminar diagramas");
		jMenuOpciones.add(jMenuItemElimDiagramas);

		jMenuOpciones.addSeparator();

		JMenuItem jMenuItemInforme = new JMenuItem("Generar informe");
		jMenuItemInforme.addActionListener(new InformeAction());
		jMenuItemInforme.setToolTipText("generar informe");
		jMenuOpciones.add(jMenuItemInforme);

		JMenu jMenuAyuda = new JMenu("Ayuda");
		jMenuAyuda.setMnemonic('A');
		jMenuBar1.add(jMenuAyuda);

		JMenuItem jMenuItemAyuda = new JMenuItem("Temas de Ayuda");
		jMenuItemAyuda.addActionListener(new AyudaAction());
		jMenuItemAyuda.setToolTipText("temas de ayuda");
		jMenuAyuda.add(jMenuItemAyuda);

		jMenuAyuda.addSeparator();

		JMenuItem jMenuItemAcerca = new JMenuItem("Acerca de DBPeice...");
		jMenuItemAcerca.addActionListener(new AcercaAction());
		jMenuItemAcerca.setToolTipText("acerca de DBPeirce");
		jMenuAyuda.add(jMenuItemAcerca);

		// Se indica que es el menú que ha de mostrarse.
		setJMenuBar(jMenuBar1);
	}

	/**
	 *  Crea los botones de la barra de herramientas al principio.
	 */
	private void iniciarBarraHerramientasInicial() {
		// Botón para crear un nuevo ejercicio.
		JButton jToolBarButtonNuevo = new JButton();
		// The toolbar order is Nuevo (0), Abrir (1), Guardar (2), separator (3), Imprimir (4),
		// separator (5), Acerca (6), Ayuda (7). addSeparator adds a real component that takes an
		// index, and both cargarBarraHerramientas methods depend on this exact order.
		jToolBarButtonNuevo.setToolTipText("nuevo");
		// getResource resolves "img/..." next to the MainFrame class, and returns null if the image
		// is absent. In that case the button shows a text label instead of an icon.
		URL nuevoImgURL = MainFrame.class.getResource("img/FileNew.gif");
		if (nuevoImgURL != null) {
			jToolBarButtonNuevo
					.setIcon(new ImageIcon(nuevoImgURL, "Nuevo"));
		} else {
			jToolBarButtonNuevo.setText("Nuevo");
		}
		jToolBarButtonNuevo.addActionListener(new NewAction());
		barraHerramientas.add(jToolBarButtonNuevo);

		// Botón para abrir un ejercicio existente.
		JButton jToolBarButtonAbrir = new JButton();
		jToolBarButtonAbrir.setToolTipText("abrir");
		// Same icon-or-text fallback as Nuevo; the second ImageIcon argument is only the icon's
		// description, not visible text.
		URL abrirImgURL = MainFrame.class.getResource("img/FileOpen.gif");
		if (abrirImgURL != null) {
			jToolBarButtonAbrir.setIcon(new ImageIcon(abrirImgURL, "Abrir"));
		} else {
			jToolBarButtonAbrir.setText("Abrir");
		}
		jToolBarButtonAbrir.addActionListener(new OpenAction());
		barraHerramientas.add(jToolBarButtonAbrir);

		// Botón para guardar el ejercicio. Al principio inhabilitado.
		JButton jToolBarButtonGuardar = new JButton();
		jToolBarButtonGuardar.setToolTipText("guardar");
		// It starts disabled, with its only listener. cargarBarraHerramientasEjercicio enables
		// it.
		jToolBarButtonGuardar.setEnabled(false);
		jToolBarButtonGuardar.addActionListener(new SaveAction());
		URL salvarImgURL = MainFrame.class.getResource("img/FileSave.gif");
		if (salvarImgURL != null) {
			jToolBarButtonGuardar.setIcon(new ImageIcon(salvarImgURL,
					"Guardar"));
		} else {
			jToolBarButtonGuardar.setText("Guardar");
		}
		barraHerramientas.add(jToolBarButtonGuardar);

		// This separator takes index 3, which is why Imprimir ends up at index 4.
		barraHerramientas.addSeparator();

		// Botón para imprimir. Al principio inhabilitado.
		JButton jToolBarButtonImprimir = new JButton();
		jToolBarButtonImprimir.setToolTipText("imprimir");
		// It starts disabled, with its only listener. cargarBarraHerramientasEjercicio enables
		// it.
		jToolBarButtonImprimir.setEnabled(false);
		jToolBarButtonImprimir.addActionListener(new PrintAction());
		URL imprimirImgURL = MainFrame.class.getResource("img/FilePrint.gif");
		if (imprimirImgURL != null) {
			jToolBarButtonImprimir.setIcon(new ImageIcon(imprimirImgURL,
					"Imprimir"));
		} else {
			jToolBarButtonImprimir.setText("Imprimir");
		}
		barraHerramientas.add(jToolBarButtonImprimir);

		// Index 5; Acerca and Ayuda follow at 6 and 7 and are never touched after this method.
		barraHerramientas.addSeparator();

		// Botón de la información acerca de...
		JButton jToolBarButtonAcerca = new JButton();
		jToolBarButtonAcerca.setToolTipText("acerca de");
		URL acercaImgURL = MainFrame.class.getResource("img/AyudaSobre.gif");
		if (acercaImgURL != null) {
			jToolBarButtonAcerca.setIcon(new ImageIcon(acercaImgURL,
					"Acerca de"));
		} else {
			jToolBarButtonAcerca.setText("Acerca de");
		}
		jToolBarButtonAcerca.addActionListener(new AcercaAction());
		barraHerramientas.add(jToolBarButtonAcerca);

		// Botón de ayuda.
		JButton jToolBarButtonAyuda = new JButton();
		jToolBarButtonAyuda.setToolTipText("ayuda");
		URL ayudaImgURL = MainFrame.class.getResource("img/Ayuda.gif");
		if (ayudaImgURL != null) {
			jToolBarButtonAyuda.setIcon(new ImageIcon(ayudaImgURL, "Ayuda"));
		} else {
			jToolBarButtonAyuda.setText("Ayuda");
		}
		jToolBarButtonAyuda.addActionListener(new AyudaAction());
		barraHerramientas.add(jToolBarButtonAyuda);
	}

	/**
	 *  Cambiamos colocación de los botones en la barra de herramientas. 
	 */
	public void cargarBarraHerramientasEjercicio() {
		// Botón para crear un nuevo ejercicio. Se inhabilita esta opción.
		JButton jToolBarButtonNuevo = (JButton) barraHerramientas
				.getComponentAtIndex(0);
		// The cast assumes index 0 still holds the Nuevo button; any other component there would
		// throw ClassCastException.
		jToolBarButtonNuevo.setEnabled(false);
		// Container.add first removes a component from its current parent, so re-adding it at its
		// own index leaves it in place; only the enabled flag actually changes.
		barraHerramientas.add(jToolBarButtonNuevo, 0);

		// El botón para abrir ejercicios (posición 1) se mantiene igual.

		// Botón para guardar el ejercicio. Se habilita.
		JButton jToolBarButtonGuardar = (JButton) barraHerramientas
				.getComponentAtIndex(2);
		jToolBarButtonGuardar.setEnabled(true);
		// Guardar and Imprimir got their listeners when the toolbar was built, so each click
		// fires its action once, however many exercises are opened.
		barraHerramientas.add(jToolBarButtonGuardar, 2);
		
		// Botón para imprimir. Se habilita.
		JButton jToolBarButtonImprimir = (JButton) barraHerramientas
				.getComponentAtIndex(4);
		// Index 4 is Imprimir because the separator at index 3 counts as a component.
		jToolBarButtonImprimir.setEnabled(true);
		barraHerramientas.add(jToolBarButtonImprimir, 4);
	}

	/**
	 *  Cambiamos colocación de los botones en la barra de herramientas. Volvemos a los originales.
	 */
	public void cargarBarraHerramientasInicial() {
		// Botón para crear un nuevo ejercicio. Se habilita.
		JButton jToolBarButtonNuevo = (JButton) barraHerramientas
				.getComponentAtIndex(0);
		// Reverses cargarBarraHerramientasEjercicio flag by flag; calling either method twice in a
		// row just sets the same flags again.
		jToolBarButtonNuevo.setEnabled(true);
		// Nuevo keeps the one NewAction attached when the toolbar was first built.
		barraHerramientas.add(jToolBarButtonNuevo, 0);

		// El botón para abrir ejercicios (posición 1) se mantiene igual.

		// Botón para guardar el ejercicio. Se inhabilita.
		JButton jToolBarButtonGuardar = (JButton) barraHerramientas
				.getComponentAtIndex(2);
		jToolBarButtonGuardar.setEnabled(false);
		barraHerramientas.add(jToolBarButtonGuardar, 2);
		
		// Botón para imprimir. Se inhabilita.
		JButton jToolBarButtonImprimir = (JButton) barraHerramientas
				.getComponentAtIndex(4);
		jToolBarButtonImprimir.setEnabled(false);
		barraHerramientas.add(jToolBarButtonImprimir, 4);
	}

	/**
	 *  Se crea la barra de reglas, inicialmente invisible.
	 */
	private void cargarBarraReglas() {
		// Builds the rule bar as Puntero followed by one button per rule, with a separator after
		// each button. The Regla 1 and Regla 2 buttons open popups, and the A and B items in those
		// popups call the controller.
		JButton jToolPuntero = new JButton();
		jToolPuntero.setToolTipText("puntero");
		URL punteroImgURL = MainFrame.class.getResource("img/Puntero.gif");
		if (punteroImgURL != null) {
			jToolPuntero.setIcon(new ImageIcon(punteroImgURL, "Puntero"));
		} else {
			jToolPuntero.setText("Puntero");
		}
		jToolPuntero.addActionListener(new PunteroAction());
		barraReglas.add(jToolPuntero);

		barraReglas.addSeparator();

		JButton jToolRegla1 = new JButton();
		jToolRegla1.setToolTipText("Regla 1. Área par");
		URL regla1ImgURL = MainFrame.class.getResource("img/Regla1.gif");
		if (regla1ImgURL != null) {
			jToolRegla1.setIcon(new ImageIcon(regla1ImgURL, "RT1"));
		} else {
			jToolRegla1.setText("RT1");
		}
		// Regla1Action only shows menuR1; the rule itself runs from the popup items below.
		jToolRegla1.addActionListener(new Regla1Action());
		barraReglas.add(jToolRegla1);

		barraReglas.addSeparator();

		// Built once and kept in a field, so every click on the Regla 1 button shows the same
		// popup.
		menuR1 = new JPopupMenu();

		JMenuItem jMRegla1A = new JMenuItem("RT1 A");
		jMRegla1A.setToolTipText("Regla 1 A. Eliminar");
		jMRegla1A.addActionListener(new Regla1AAction());
		menuR1.add(jMRegla1A);

		JMenuItem jMRegla1B = new JMenuItem("RT1 B");
		jMRegla1B.setToolTipText("Regla 1 B. Insertar línea, iterar");
		jMRegla1B.addActionListener(new Regla1BAction());
		menuR1.add(jMRegla1B);

		JButton jToolRegla2 = new JButton();
		jToolRegla2.setToolTipText("Regla 2. Área impar");
		URL regla2ImgURL = MainFrame.class.getResource("img/Regla2.gif");
		if (regla2ImgURL != null) {
			jToolRegla2.setIcon(new ImageIcon(regla2ImgURL, "RT2"));
		} else {
			jToolRegla2.setText("RT2");
		}
		jToolRegla2.addActionListener(new Regla2Action());
		barraReglas.add(jToolRegla2);

		barraReglas.addSeparator();

		menuR2 = new JPopupMenu();

		JMenuItem jMRegla2A = new JMenuItem("RT2 A");
		jMRegla2A.setToolTipText("Regla 2 A. Insertar");
		jMRegla2A.addActionListener(new Regla2AAction());
		menuR2.add(jMRegla2A);

		JMenuItem jMRegla2B = new JMenuItem("RT2 B");
		jMRegla2B.setToolTipText("Regla 2 B. Desiterar");
		jMRegla2B.addActionListener(new Regla2BAction());
		menuR2.add(jMRegla2B);

		JButton jToolRegla3 = new JButton();
		jToolRegla3.setToolTipText("Regla 3. Extender línea de identidad");
		URL regla3ImgURL = MainFrame.class.getResource("img/Regla3.gif");
		if (regla3ImgURL != null) {
			jToolRegla3.setIcon(new ImageIcon(regla3ImgURL, "RT3"));
		} else {
			jToolRegla3.setText("RT3");
		}
		jToolRegla3.addActionListener(new Regla3Action());
		barraReglas.add(jToolRegla3);

		barraReglas.addSeparator();

		JButton jToolRegla4 = new JButton();
		jToolRegla4.setToolTipText("Regla 4. Contraer línea de identidad");
		URL regla4ImgURL = MainFrame.class.getResource("img/Regla4.gif");
		if (regla4ImgURL != null) {
			jToolRegla4.setIcon(new ImageIcon(regla4ImgURL, "RT4"));
		} else {
			jToolRegla4.setText("RT4");
		}
		jToolRegla4.addActionListener(new Regla4Action());
		barraReglas.add(jToolRegla4);

		barraReglas.addSeparator();

		JButton jToolRegla5 = new JButton();
		jToolRegla5.setToolTipText("Regla 5. Unir líneas de identidad");
		URL regla5ImgURL = MainFrame.class.getResource("img/Regla5.gif");
		if (regla5ImgURL != null) {
			jToolRegla5.setIcon(new ImageIcon(regla5ImgURL, "RT5"));
		} else {
			jToolRegla5.setText("RT5");
		}
		jToolRegla5.addActionListener(new Regla5Action());
		barraReglas.add(jToolRegla5);

		barraReglas.addSeparator();

		JButton jToolRegla6 = new JButton();
		jToolRegla6.setToolTipText("Regla 6. Romper línea de identidad");
		URL regla6ImgURL = MainFrame.class.getResource("img/Regla6.gif");
		if (regla6ImgURL != null) {
			jToolRegla6.setIcon(new ImageIcon(regla6ImgURL, "RT6"));
		} else {
			jToolRegla6.setText("RT6");
		}
		jToolRegla6.addActionListener(new Regla6Action());
		barraReglas.add(jToolRegla6);

		barraReglas.addSeparator();

		JButton jToolRegla7 = new JButton();
		jToolRegla7.setToolTipText("Regla 7. Doble corte");
		URL regla7ImgURL = MainFrame.class.getResource("img/Regla7.gif");
		if (regla7ImgURL != null) {
			jToolRegla7.setIcon(new ImageIcon(regla7ImgURL, "RT7"));
		} else {
			jToolRegla7.setText("RT7");
		}
		jToolRegla7.addActionListener(new Regla7Action());
		barraReglas.add(jToolRegla7);

		barraReglas.addSeparator();

		JButton jToolRegla8 = new JButton();
		jToolRegla8.setToolTipText("Regla 8. Ramificación línea de identidad");
		URL regla8ImgURL = MainFrame.class.getResource("img/Regla8.gif");
		if (regla8ImgURL != null) {
			jToolRegla8.setIcon(new ImageIcon(regla8ImgURL, "RT8"));
		} else {
			jToolRegla8.setText("RT8");
		}
		jToolRegla8.addActionListener(new Regla8Action());
		barraReglas.add(jToolRegla8);

		barraReglas.addSeparator();

		// Hidden until habilitarBarraReglas; the buttons and popups stay built, so showing the bar
		// again needs no rebuild.
		barraReglas.setVisible(false);
	}

	/**
	 *  Se invoca para dejar invisible la barra de reglas.
	 */
	public void deshabilitarBarraReglas() {
		// Only the visibility changes; buttons, listeners and popups stay as built.
		barraReglas.setVisible(false);
	}

	/**
	 *  Se invoca para hacer visible la barra de reglas.
	 */
	public void habilitarBarraReglas() {
		barraReglas.setVisible(true);
	}

	/**
	 *  Si se abre un nuevo ejercicio se habilita el navegador.
	 */
	public void habilitarNavegador() {
		// Needs miApp set and an open exercise, since the navigator comes through getEjercicio().
		// Adding the same navigator again first removes it from its parent, so it does not appear
		// twice.
		panelNavegador.add(miApp.getEjercicio().getNavegador());
		panelNavegador.repaint();
	}

	/**
	 *  Si se cierra el ejercicio abierto se vacía el navegador.
	 */
	public void deshabilitarNavegador() {
		// Removes whatever habilitarNavegador added, leaving an empty column that still takes its
		// 260-pixel preferred width.
		panelNavegador.removeAll();
		panelNavegador.repaint();
	}

	/**
	 *  Se invoca para obtener el panel interno.
	 */
	public JDesktopPane getPanelInterno() {
		// The same pane for the whole life of the window, including while the presentation is
		// shown and panel is detached from panelCentro.
		return panelInterno;
	}

	/**
	 * Exit the Application.
	 */
	final void exitForm(WindowEvent evt) {
		// Reached only from the windowClosing listener; with DO_NOTHING_ON_CLOSE, closing the
		// window and the Salir item take the same path through the controller.
		miApp.salirAplicacion();
	}

	/**
	 * The Regla listeners are non-static inner classes, so they reach miApp of the enclosing
	 * frame; each forwards to its matching pulsarRegla method and does nothing else.
	 */
	class Regla8Action implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarRegla8();
		}
	}

	class Regla7Action implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarRegla7();
		}
	}

	class Regla6Action implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarRegla6();
		}
	}

	class Regla5Action implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarRegla5();
		}
	}

	class Regla4Action implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarRegla4();
		}
	}

	class Regla3Action implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarRegla3();
		}
	}

	/**
	 * Shared by the Regla 2 B item in the Diagrama menu and the RT2 B popup item.
	 */
	class Regla2BAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarRegla2B();
		}
	}

	/**
	 * Shared by the Regla 2 A item in the Diagrama menu and the RT2 A popup item.
	 */
	class Regla2AAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarRegla2A();
		}
	}

	/**
	 * Shows menuR2 at a fixed offset of (-5, 97) in panel's coordinates, 5 pixels left of panel's
	 * left edge. The offset is not read from the button, so it does not follow the button if the
	 * bar's contents change size.
	 */
	class Regla2Action implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			menuR2.show(panel, -5, 97);
		}
	}

	/**
	 * Shared by the Regla 1 B item in the Diagrama menu and the RT1 B popup item.
	 */
	class Regla1BAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarRegla1B();
		}
	}

	/**
	 * Shared by the Regla 1 A item in the Diagrama menu and the RT1 A popup item.
	 */
	class Regla1AAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarRegla1A();
		}
	}

	/**
	 * Same as Regla2Action, but with menuR1 at y 48, higher on the bar, since the Regla 1 button
	 * is added above Regla 2.
	 */
	class Regla1Action implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			menuR1.show(panel, -5, 48);
		}
	}

	/**
	 * Used by the Puntero item of the Diagrama menu and by the first button on the rule bar.
	 */
	class PunteroAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.pulsarPuntero();
		}
	}

	/**
	 * This listener and the next three are attached only in cargarMenuEjercicio, so they are
	 * reachable only from the exercise menu's Opciones items.
	 */
	class EliminarDAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.eliminarDiagramas();
		}
	}

	class ComentarioAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.addComentario();
		}
	}

	class AparienciaAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.cambiaApariencia();
		}
	}

	class InformeAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.generarInforme();
		}
	}

	/**
	 * Shared by the Imprimir menu item and the toolbar button, which is disabled in the idle
	 * state.
	 */
	class PrintAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.imprimirEjercicio();
		}
	}

	/**
	 * Only the exercise menu offers page setup; there is no toolbar button for it.
	 */
	class ConfPrintAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.configurarImpresion();
		}
	}

	/**
	 * Shared by the help item in both menus and the toolbar Ayuda button.
	 */
	class AyudaAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Carga el archivo de Ayuda.
			try {
				// The help file name is relative to the working directory. If the program cannot
				// be started, the user is told so.
				Runtime.getRuntime().exec(
						"WinHlp32.exe DBPEIRCE.hlp");
			} catch (IOException ioe) {
				// exec returns without waiting for the help program, so the dialog appears only
				// when the launch itself throws IOException; no other exception is caught here.
				JOptionPane.showMessageDialog(MainFrame.this, "La ayuda no ha podido mostrarse", "Ayuda error", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Shared by the Acerca item in both menus and the toolbar button; the dialog is positioned
	 * relative to the frame.
	 */
	class AcercaAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Cuadro modal con la información acerca de la aplicación.
			AcercaDe acercaDe = new AcercaDe(puntero, true);
			acercaDe.setLocationRelativeTo(puntero);
			acercaDe.show();
		}
	}

	class BarraEAction implements java.awt.event.ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// The checks are separate ifs, but each ItemEvent carries exactly one of SELECTED or
			// DESELECTED, so one branch runs per event.
			if (e.getStateChange() == ItemEvent.SELECTED)
				panelBarraEstado.setVisible(true);
			if (e.getStateChange() == ItemEvent.DESELECTED)
				panelBarraEstado.setVisible(false);
		}
	}

	/**
	 * Same as BarraEAction for the toolbar strip; once the strip is hidden, BorderLayout skips it
	 * and gives its height to the centre.
	 */
	class BarraHAction implements java.awt.event.ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED)
				panelBarraHerramientas.setVisible(true);

			if (e.getStateChange() == ItemEvent.DESELECTED)
				panelBarraHerramientas.setVisible(false);
		}
	}

	/**
	 * Guardar como exists only in the exercise menu and has no toolbar button.
	 */
	class SaveAsAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.guardarEjercicioComo();
		}
	}

	/**
	 * Reached from the Guardar item, Ctrl+G and the toolbar button; the button is disabled in the
	 * idle state.
	 */
	class SaveAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.guardarEjercicio();
		}
	}

	/**
	 * Cerrar appears only in the exercise menu.
	 */
	class CloseAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.cerrarEjercicio();
		}
	}

	/**
	 * Used by Salir in both menus; it ends in the same controller call as exitForm.
	 */
	class ExitAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.salirAplicacion();
		}
	}

	/**
	 * Attached to Abrir in both menus and on the toolbar, so opening an exercise is offered in
	 * both states.
	 */
	class OpenAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.abrirEjercicio();
		}
	}

	/**
	 * Attached to Nuevo in the initial menu and on the toolbar; the exercise menu has no Nuevo
	 * item, and the toolbar button is disabled in that state.
	 */
	class NewAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			miApp.nuevoEjercicio();
		}
	}

}

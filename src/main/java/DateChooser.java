import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Diálogo para seleccionar una fecha en un calendario mensual.
 */
public class DateChooser extends JDialog implements ActionListener {

  /**
   * Esta constante se devuelve cuando se elige una fecha
   */
  public static final int OK_OPTION=1;

  /**
   * Esta constante se devuelve cuando se rechaza una fecha
   */
  public static final int CANCEL_OPTION=2;


  /**
   * ArrayList que contiene los nombres de los meses del año
   */
  private static final ArrayList monthNames=new ArrayList(12);

  static {
    // The list index must equal Calendar.MONTH, so January is 0. Month labels are turned back into
    // indices with indexOf, so label text must match these strings exactly.
    monthNames.add("Enero");
    monthNames.add("Febrero");
    monthNames.add("Marzo");
    monthNames.add("Abril");
    monthNames.add("Mayo");
    monthNames.add("Junio");
    monthNames.add("Julio");
    monthNames.add("Agosto");
    monthNames.add("Septiembre");
    monthNames.add("Octubre");
    monthNames.add("Noviembre");
    monthNames.add("Diciembre");
  }

  /**
   * En esta variable almacenamos la fecha elegida
   */
  private GregorianCalendar date;

  /**
   * Estas variables guardan el mes/año actualmente mostrado
   */
  private JLabel monthLabel, yearLabel;

  /**
   * Este panel contiene los nombres de los días de la semana y los botones que indican los días del mes
   */
  private JPanel dayGrid;

  /**
   * Esta variable almacena si se ha pinchado sobre un día (valor true) o se ha cancelado el diálogo (valor false).
   */
  private boolean ready;


  /**
   * Constructor para esta clase.
   * @param parent JDialog padre del diálogo
   * @param modal indica si este diálogo de selección de fecha es modal o no
   * @param date GregorianCalendar que representará la fecha actual sobre la que podemos elegir una nueva fecha
   */
  public DateChooser(JDialog parent, boolean modal, GregorianCalendar date){
    super(parent, "Seleccione la fecha" ,modal);
    // This packs before any content exists; the final pack at the end of the constructor sizes the
    // real layout.
    initComponents();

    this.date=date;
    Container cp=getContentPane();
    cp.setLayout(new BorderLayout());
    JPanel yearPanel=new JPanel();
    JPanel monthPanel=new JPanel();
    yearPanel.setLayout( new BoxLayout(yearPanel, BoxLayout.X_AXIS) );
    monthPanel.setLayout( new BoxLayout(monthPanel, BoxLayout.X_AXIS) );

    // actionPerformed dispatches on button text, so these four texts must stay distinct from the
    // day-number buttons.
    JButton[] buts=new JButton[4];
    monthPanel.add( buts[0]=new JButton("<") );
    monthPanel.add( monthLabel=new JLabel(String.valueOf(monthNames.get(this.date.get(Calendar.MONTH))), SwingConstants.CENTER) );
    monthLabel.setMinimumSize(new Dimension(80, 17));
    monthLabel.setMaximumSize(new Dimension(80, 17));
    monthLabel.setPreferredSize(new Dimension(80, 17));
    monthPanel.add( buts[1]=new JButton(">") );
    yearPanel.add( buts[2]=new JButton("<<") );
    yearPanel.add( yearLabel=new JLabel(String.valueOf(this.date.get(Calendar.YEAR)), SwingConstants.CENTER), BorderLayout.CENTER );
    yearLabel.setMinimumSize(new Dimension(50, 17));
    yearLabel.setMaximumSize(new Dimension(50, 17));
    yearLabel.setPreferredSize(new Dimension(50, 17));
    yearPanel.add( buts[3]=new JButton(">>") );

    for (int i=0; i<4; i++)
      buts[i].addActionListener(this);
    buts[0].setToolTipText("Mes anterior");
    buts[1].setToolTipText("Mes siguiente");
    buts[2].setToolTipText("A\u00f1o anterior");
    buts[3].setToolTipText("A\u00f1o siuiente");

    JPanel titlePanel=new JPanel();
    titlePanel.setLayout( new BoxLayout(titlePanel, BoxLayout.X_AXIS) );
    // Añadimos un borde de 5px por arriba, 10 por la izquierda, ninguno por abajo y 10 a la derecha
    titlePanel.setBorder( BorderFactory.createEmptyBorder(5, 10, 0, 10) );
    titlePanel.add( monthPanel );
    titlePanel.add( Box.createRigidArea(new Dimension(20,0)) );
    titlePanel.add( yearPanel );

    // One header row plus six week rows. The 42 day cells fit the worst case: a 31-day month
    // starting on Sunday uses 6 + 31 = 37 cells.
    dayGrid=new JPanel(new GridLayout(7, 7));
    updateDayGrid();

    cp.add( titlePanel, BorderLayout.NORTH );
    cp.add( dayGrid , BorderLayout.CENTER );

    setResizable(false);
    ready=false;
    pack();
  }


  /**
   * Inicializamos componentes
   */
	private void initComponents() {
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    pack();
  }


  /**
   * Devuelve la fecha seleccionada por el usuario
   * @return GregorianCalendar que representa la fecha elegida
   */
  public GregorianCalendar getDate(){
    return this.date;
  }


  /**
   * Indica si se ha elegido una fecha
   * @return int constante (OK_OPTION, CANCEL_OPTION) que indica si ha elegido una fecha o no
   */
  public int showDateChooser(){
    // This does not show the dialog; it only reports the outcome. ready turns true only when a day
    // is clicked, so closing the window gives CANCEL_OPTION.
    if (ready)
      return OK_OPTION;
    else
      return CANCEL_OPTION;
  }


  /**
   * Atiende el evento de pinchar sobre un botón.
   */
  public void actionPerformed(ActionEvent e){
    String butText = ((JButton) e.getSource()).getText();
    if (butText.equals("<"))
    {
      // Only the month wraps here; December to January leaves the year label unchanged.
      int month=prevMonth( monthNames.indexOf(monthLabel.getText()) );
      monthLabel.setText( (String) monthNames.get(month) );
      updateDayGrid();
    }
    else if (butText.equals(">"))
    {
      int month=nextMonth( monthNames.indexOf(monthLabel.getText()) );
      monthLabel.setText( (String) monthNames.get(month) );
      updateDayGrid();
    }
    else if (butText.equals("<<"))
    {
      int year=0;
      try {
        year=Integer.parseInt(yearLabel.getText());
      } catch (NumberFormatException ex) { System.err.println(ex.toString()); }
      yearLabel.setText(String.valueOf( --year ) );
      updateDayGrid();
    }
    else if (butText.equals(">>"))
    {
      int year=0;
      try {
        year=Integer.parseInt(yearLabel.getText());
      } catch (NumberFormatException ex) { System.err.println(ex.toString()); }
      yearLabel.setText( String.valueOf( ++year ) );
      updateDayGrid();
    }
    else {
      int month= monthNames.indexOf(monthLabel.getText());
      int year=0;
      int day=0;
      try {
        year=Integer.parseInt(yearLabel.getText());
        day=Integer.parseInt(butText);
        } catch (NumberFormatException ex) { System.err.println(ex.toString()); }
      // A day click replaces date with a new calendar built from the labels, so the calendar
      // passed to the constructor is not modified.
      date=new GregorianCalendar(year, month, day);
      date.setLenient(false);
      ready=true;
      dispose();
    }
  }


  /**
   * Actualiza el mes y año mostrados según los botones pulsados por el usuario
   */
  private void updateDayGrid(){
    // The grid is rebuilt from scratch on every month or year change, and new day buttons get this
    // dialog as listener.
    dayGrid.removeAll();
    int month= monthNames.indexOf(monthLabel.getText());
    int year=0;
    try {
      year=Integer.parseInt(yearLabel.getText());
    }catch (NumberFormatException ex) { System.err.println(ex.toString()); }
    GregorianCalendar dateNow=new GregorianCalendar( year, month, 1 );
    dateNow.setLenient(false);
    int offset=0;
    // This maps the first of the month to a Monday-first column: Monday is 0 and Sunday is 6.
    switch(dateNow.get(GregorianCalendar.DAY_OF_WEEK))
    {
      case GregorianCalendar.MONDAY:
        offset=0;
        break;
      case GregorianCalendar.TUESDAY:
        offset=1;
        break;
      case GregorianCalendar.WEDNESDAY:
        offset=2;
        break;
      case GregorianCalendar.THURSDAY:
        offset=3;
        break;
      case GregorianCalendar.FRIDAY:
        offset=4;
        break;
      case GregorianCalendar.SATURDAY:
        offset=5;
        break;
      case GregorianCalendar.SUNDAY:
        offset=6;
        break;
    }
    dayGrid.add(new JLabel("Lunes",SwingConstants.CENTER));
    dayGrid.add(new JLabel("Martes",SwingConstants.CENTER));
    dayGrid.add(new JLabel("Miercoles",SwingConstants.CENTER));
    dayGrid.add(new JLabel("Jueves",SwingConstants.CENTER));
    dayGrid.add(new JLabel("Vernes",SwingConstants.CENTER));
    dayGrid.add(new JLabel("Sabado",SwingConstants.CENTER));
    dayGrid.add(new JLabel("Domingo",SwingConstants.CENTER));
    for (int i=1;i<=offset;i++)
      dayGrid.add(new JLabel(""));
    for (int i=1;i<=getLastDay();i++){
      JButton tempBut=new JButton(String.valueOf(i));
      dayGrid.add(tempBut);
      tempBut.setToolTipText("Pincha sobre un d\u00eda para elegirlo");
      tempBut.addActionListener(this);
      // The day of the currently held date is shown in red, and only when month and year also
      // match.
      if (i == date.get(GregorianCalendar.DAY_OF_MONTH) && month==date.get(GregorianCalendar.MONTH) && year==date.get(GregorianCalendar.YEAR))
        tempBut.setForeground(Color.red);
    }
    // This pads the grid to 42 day cells. For example, offset 2 with 30 days adds 10 empty labels.
    for (int i=offset+getLastDay()+1; i<=42; i++)
      dayGrid.add(new JLabel(""));
    // After the components are replaced, the grid is redrawn and laid out again.
    repaint();
    validate();
  }

  private int nextMonth(int m){
    if ( m == 11 )              // es diciembre?
      m=0;
    else
      m++;
    return m;
  }

  private int prevMonth(int m){
    if ( m == 0 )                // es enero?
      m=11;
    else
      m--;
    return m;
  }

  private int getLastDay() {
    // Unlike the rest of the class, the month is 1-based here, so 2 is February.
    int month=monthNames.indexOf(monthLabel.getText())+1;
    int year=0;
    try {
          year=Integer.parseInt(yearLabel.getText());
         } catch (NumberFormatException ex) { System.err.println(ex.toString()); }
    if (month == 4 || month == 6 || month == 9 || month == 11)
      return 30;
    else if (month == 2)
        if (date.isLeapYear(year))
          return 29;
        else
          return 28;
    else
      return 31;
  }

}

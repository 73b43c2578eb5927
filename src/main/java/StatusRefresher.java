/**
 * Runnable that sets the text of MainJFrame.access$700(owner.outer) to the string form of
 * MainJFrame.access$600(owner.outer) on every run.
 */
class StatusRefresher implements Runnable
{
	final MainJFrame$2 owner;
	
    StatusRefresher(MainJFrame$2 owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        // Aggiorna il componente della finestra con il valore corrente
        MainJFrame.access$700(owner.outer).setText(MainJFrame.access$600(owner.outer).toString());
    }
}

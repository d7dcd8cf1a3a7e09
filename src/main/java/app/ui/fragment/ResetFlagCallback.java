package app.ui.fragment;

class ResetFlagCallback implements f.a.d.d_2
{
    final TrendFragment owner;

    ResetFlagCallback(TrendFragment owner)
    {
        this.owner = owner;
    }

    public void a()
    {
        owner.initialized = false;
    }
}

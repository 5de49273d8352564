/*
 * Shows the user's wallet: a list whose header holds the balance and integral, with rows for
 * charging and, on one channel, a second row. onCreate builds the header and list, then sends a
 * pay-check request (id 250004) for a type-"1" user or sends anyone else to login. onResume
 * requests purse info (id 522000) each time the screen returns, so the header refreshes after the
 * user visits other pages. onHttpResponse fills the header from 522000 and fills the rows from
 * 250004. Header taps open web pages carrying user parameters, and row taps open the amount picker
 * or a withdraw page.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tuita.sdk.TuitaSdk;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.MessageDialog;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.LoginHelper;
import com.veldania.souyue.ydypt.module.MinePurse;

import channel.ChannelChecker;

import http.RequestManager;
import http.HttpRequest;

import pay.CheckPayRequest;

import userinfo.PurseInfoRequest;

import adapter.PurseAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class My_PurseActivity extends BaseActivity implements OnClickListener, OnItemClickListener
{

    private ListView discoverList;
    private PurseAdapter purseAdapter;
    private RequestManager requestManager;
    /**
     * Each entry becomes one charge row in buildPurseItems.
     */
    private final String[] chargeItems = {""};

    private User user;
    private TextView integralText, balanceText, titleView;
    private ImageButton goBackButton;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.my_purse );
        requestManager = RequestManager.getInstance();

        user = UserManager.getInstance().getCurrentUser();

        goBackButton = (ImageButton) findViewById( R.id.goBack );
        goBackButton.setOnClickListener( this );

        titleView = (TextView) findViewById( R.id.activity_bar_title );
        String text = getIntent().getStringExtra( "title" );
        if ( titleView != null )
        {
            titleView.setText( text );
        }
        discoverList = (ListView) findViewById( R.id.discover_list );
        purseAdapter = new PurseAdapter( this );

        // Inflated without a parent and added as a non-selectable header, so it takes list
        // position 0 and adapter rows start at position 1.
        View headView = LayoutInflater.from( this ).inflate( R.layout.my_purse_head, null );
        balanceText = (TextView) headView.findViewById( R.id.mine_purse_head_txtYyb );
        integralText = (TextView) headView.findViewById( R.id.mine_purse_head_txtJf );
        LinearLayout yybLayout = (LinearLayout) headView.findViewById( R.id.mine_purse_head_layoutYyb );
        yybLayout.setOnClickListener( this );
        
        LinearLayout jfLayout = (LinearLayout) headView.findViewById( R.id.mine_purse_head_layoutJf );
        jfLayout.setOnClickListener( this );
        if ( ChannelChecker.isYybChannel() )
        {
            ((TextView) headView.findViewById( R.id.mine_purse_head_titleJf )).setText( "" );
        }
        else if ( ChannelChecker.isJfChannel() )
        {
            ((TextView) headView.findViewById( R.id.mine_purse_head_titleJf )).setText( "" );
        }
        // This comes before setAdapter, which older Android releases require for header views.
        discoverList.addHeaderView( headView, null, false );

        discoverList.setAdapter( purseAdapter );
        discoverList.setOnItemClickListener( this );
        // The list starts out empty and gets rows only once the 250004 reply allows payment.
        purseAdapter.setData( new ArrayList<MinePurse>() );
        setupTitleBar( R.id.rl_login_titlebar );
        setupTitleText( R.id.activity_bar_title );
        // Same rule as the pay screen: only a type-"1" user triggers the pay check; anyone else
        // goes to login.
        if ( user != null && user.userType().equals( "1" ) )
        {
            CheckPayRequest checkPayRequest = new CheckPayRequest( 250004, this );
            RequestManager.getInstance().sendRequest( checkPayRequest );
        }
        else
        {
            LoginHelper.startLogin( My_PurseActivity.this );
            return;
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The token comes from UserManager at every resume, so a login finished elsewhere is
        // picked up when the user comes back.
        PurseInfoRequest request = new PurseInfoRequest( 522000, this );
        request.setToken( UserManager.getInstance().getToken() );
        httpManager.sendRequest( request );
    }

    @Override
    public void onHttpResponse( HttpRequest _request )
    {

        super.onHttpResponse( _request );

        switch ( _request.getRequestId() )
        {
            case 522000:
                // The response is turned back into text and parsed with org.json. A missing
                // userInfo object throws JSONException, which is printed, and the header keeps its
                // previous text.
                String jsonString = _request.getResponse().toString();
                try
                {

                    JSONObject jso = new JSONObject( jsonString );
                    JSONObject userInfo = jso.getJSONObject( "userInfo" );
                    // Both fields must be present to be shown; if either is missing, both texts
                    // are cleared.
                    if ( userInfo.has( "balance" ) && userInfo.has( "integral" ) )
                    {
                        String balance = userInfo.getString( "balance" );
                        String integral = userInfo.getString( "integral" );
                        balanceText.setText( balance );
                        integralText.setText( integral );
                    }
                    else
                    {
                        Log.d( "钱包获取信息为空", "" );
                        balanceText.setText( "" );
                        integralText.setText( "" );
                    }
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                }
                break;
            case 250004:
                JsonObject payInfo = ((HttpResponse) _request.getResponse()).data;
                // A code of "0", or a reply allowing neither pay method, leaves the list empty so
                // no charge row is offered.
                if ( payInfo.get( "code" ).getAsString().equals( "0" ) )
                {
                    purseAdapter.setData( new ArrayList<MinePurse>() );
                }
                else
                {
                    try
                    {
                        boolean aliPaySupported = payInfo.get( "aliPayInfo" ).getAsBoolean();
                        boolean wxPaySupported = payInfo.get( "wxPayInfo" ).getAsBoolean();
                        if ( !aliPaySupported && !wxPaySupported )
                        {
                            purseAdapter.setData( new ArrayList<MinePurse>() );

                        }
                        else
                        {
                            purseAdapter.setData( buildPurseItems() );
                        }

                    }
                    catch ( Exception e )
                    {
                        // On a parse failure the list keeps the data it had, which is empty unless
                        // an earlier reply filled it.
                        Log.e( "PAY_GET", "" + e.getMessage() );
                    }
                }

                // Runs for every outcome of the 250004 branch, including the error path, so the
                // list redraws.
                purseAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Builds one MinePurse per chargeItems entry and adds one more row when
     * ChannelChecker.isSpecialChannel() is true. With the single entry here, that gives one row,
     * or two on that channel, at list positions 1 and 2.
     */
    private ArrayList<MinePurse> buildPurseItems()
    {
        ArrayList<MinePurse> listInfos = new ArrayList<MinePurse>();
        for ( int i = 0; i < chargeItems.length; i++ )
        {

            MinePurse minePurseInfo = new MinePurse();
            minePurseInfo.setCharge( chargeItems[i] );
            listInfos.add( minePurseInfo );
        }
        if ( ChannelChecker.isSpecialChannel() )
        {
            MinePurse minePurseInfo = new MinePurse();
            minePurseInfo.setCharge( "" );
            listInfos.add( minePurseInfo );
        }
        return listInfos;

    }

    @Override
    public void onClick( View view )
    {
        switch ( view.getId() )
        {
            case R.id.goBack:
            {
                super.onBackPressed();
            }
                break;
            case R.id.mine_purse_head_layoutYyb:
            {
                // Without a network, a no-network message is shown and no page is opened.
                if ( !RequestManager.getInstance().isNetworkAvailable( this ) )
                {
                    MessageDialog.show( this, getString( R.string.nonetworkerror ), 0 );
                    MessageDialog.dismiss();
                }
                else
                {
                    // Yyb-channel builds open the page with openUrlInApp; every other build uses
                    // openUrl.
                    if ( ChannelChecker.isYybChannel() )
                    {
                        LoginHelper.openUrlInApp( this, "", appendUserParams( UrlConfig.getJustYybHost() ), null, 1 );

                    }
                    else
                    {
                        LoginHelper.openUrl( this, "", appendUserParams( UrlConfig.getJustYybHost() ), null, 1 );
                    }

                }
            }
                break;
            case R.id.mine_purse_head_layoutJf:
            {
                if ( !RequestManager.getInstance().isNetworkAvailable( this ) )
                {
                    MessageDialog.show( this, getString( R.string.nonetworkerror ), 0 );
                    MessageDialog.dismiss();
                }
                else
                {
                    // Only the Yyb channel opens in-app; every other channel, the Jf one included,
                    // uses openUrl.
                    if ( ChannelChecker.isYybChannel() )
                    {
                        LoginHelper.openUrlInApp( this, "", appendUserParams( UrlConfig.getJustJfHost() ), null, 1 );

                    }
                    else if ( ChannelChecker.isJfChannel() )
                    {
                        LoginHelper.openUrl( this, "", appendUserParams( UrlConfig.getJustJfHost() ), null, 1 );
                    }
                    else
                    {
                        LoginHelper.openUrl( this, "", appendUserParams( UrlConfig.getJustJfHost() ), null, 1 );
                    }

                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * Adds "?pfAppName=<app name>&user_name=<name>" to the URL, so the URL passed in must not
     * already have a query string. The user name is run through Uri.encode, so "a b" is sent as
     * "a%20b", and it is empty when no user is logged in.
     */
    private static String appendUserParams( String url )
    {
        StringBuilder strBuilder = new StringBuilder( url );
        strBuilder.append( "?pfAppName=" ).append( TuitaSdk.getAppName( MainApplication.getInstance() ) );
        User user = UserManager.getInstance().getCurrentUser();
        String userName = user == null ? "" : Uri.encode( user.userName() );

        strBuilder.append( "&user_name=" ).append( userName );
        return strBuilder.toString();
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        // The header sits at position 0, so 1 is the first charge row and 2 is the row added only
        // on the special channel.
        switch ( position )
        {
            case 1:
            {

                Intent intent = new Intent( this, My_PaySelectActivity.class );
                startActivity( intent );
                overridePendingTransition( R.anim.left_in, R.anim.left_out );
                break;
            }
            case 2:
                // Unlike appendUserParams, this query puts the user id and app name into the URL
                // without encoding them.
                LoginHelper.openUrlInApp( this, "", UrlConfig.getYunTongHost()
                        + "/withdrawalsapi/withdrawIndex?userid=" + UserManager.getInstance().getUserId() + "&pfAppName="
                        + ChannelChecker.getAppName(), "interactWeb", 0 );
                break;
            default:
                break;
        }
    }
}

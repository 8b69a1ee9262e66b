// Stands in for the three servers the app talks to, in one process on loopback (port 1337, env PORT):
//  /parse        its Parse backend (parse-server on the PostgreSQL that start.sh runs; cloud code in cloud.js,
//                mail links printed by mail-adapter.js)
//  GET /profile  the profile server that plib's ApiClient.startSession asks: {"installID", "profile-history-compressed"},
//                the latter being settings.json AES-encrypted as AesCipher.decrypt reads it
//  GET /geoip/json  ip-api's json answer, looked up with geoip-lite (env GEOIP_LOOKUP_ADDRESS for loopback callers)
const path = require('path');
const fs = require('fs');
const crypto = require('crypto');
const express = require('express');
const { ParseServer } = require('parse-server');
const geoip = require('geoip-lite');

const PORT = Number(process.env.PORT || 1337);
const PG_PORT = Number(process.env.PG_PORT || 5433);
const GEOIP_LOOKUP_ADDRESS = process.env.GEOIP_LOOKUP_ADDRESS || '81.2.69.160';
const BUNDLE_ID = 'afl.starkvpn';

// BundleIdPadder.padBundleId: the bundle id right-padded with '0' to 16 characters (cut to 16 if longer).
function padBundleId(bundleId) {
  return bundleId.padEnd(16, '0').substring(0, 16);
}

// The counterpart of AesCipher.decrypt: Base64 of a 16-byte IV followed by AES/CBC/PKCS5Padding ciphertext.
function encrypt(text, key) {
  const iv = crypto.randomBytes(16);
  const cipher = crypto.createCipheriv('aes-128-cbc', Buffer.from(key, 'utf8'), iv);
  return Buffer.concat([iv, cipher.update(text, 'utf8'), cipher.final()]).toString('base64');
}

function isLoopback(address) {
  return address === '::1' || /^(::ffff:)?127\./.test(address);
}

async function main() {
  const app = express();

  const parseServer = new ParseServer({
    databaseURI: `postgres://parse:parse@127.0.0.1:${PG_PORT}/starkvpn`,
    appId: 'starkvpn',
    clientKey: 'starkvpn-client-key',
    masterKey: 'starkvpn-master-key',
    serverURL: `http://localhost:${PORT}/parse`,
    publicServerURL: `http://localhost:${PORT}/parse`,
    appName: 'StarkVPN',
    verifyUserEmails: true,
    preventLoginWithUnverifiedEmail: false,
    emailAdapter: require('./mail-adapter'),
    allowClientClassCreation: true,
    cloud: path.join(__dirname, 'cloud.js'),
  });
  await parseServer.start();
  app.use('/parse', parseServer.app);

  app.get('/profile', (req, res) => {
    const settings = fs.readFileSync(path.join(__dirname, 'settings.json'), 'utf8');
    res.json({
      installID: crypto.randomUUID(),
      'profile-history-compressed': encrypt(JSON.stringify(JSON.parse(settings)), padBundleId(BUNDLE_ID)),
    });
  });

  app.get('/geoip/json', (req, res) => {
    const caller = req.socket.remoteAddress;
    const query = isLoopback(caller) ? GEOIP_LOOKUP_ADDRESS : caller.replace(/^::ffff:/, '');
    const geo = geoip.lookup(query);
    if (!geo || !geo.country) return res.json({ status: 'fail', message: 'unknown address', query });
    res.json({
      status: 'success',
      country: new Intl.DisplayNames(['en'], { type: 'region' }).of(geo.country),
      countryCode: geo.country,
      region: geo.region,
      regionName: geo.region,
      city: geo.city,
      zip: '',
      lat: geo.ll[0],
      lon: geo.ll[1],
      timezone: geo.timezone,
      isp: '',
      org: '',
      as: '',
      query,
    });
  });

  app.listen(PORT, '127.0.0.1', () => console.log(`listening on 127.0.0.1:${PORT}`));
}

main().catch((error) => {
  console.error(error);
  process.exit(1);
});
